package app.phone.add

import app.country.CountryInfoEntity

// Orders countries by their localized names, resolved through the owning repository's resources.
class StringResourceComparator(private val repository: CountriesRepositoryImpl) :
    Comparator<CountryInfoEntity> {
    /**
     * Names are resolved on every comparison, so a sort performs two resource lookups per compare.
     */
    override fun compare(o1: CountryInfoEntity, o2: CountryInfoEntity): Int {
        val countryNameA = repository.resources.getString(o1.countryNameRes)
        val countryNameB = repository.resources.getString(o2.countryNameRes)
        // The order follows the resolved strings of the current resources.
        return compareValues(countryNameA, countryNameB)
    }
}
