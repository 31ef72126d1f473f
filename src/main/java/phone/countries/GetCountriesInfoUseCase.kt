/*
 * Returns the country list with one entry moved to the front: the one whose countryIsoCode equals
 * the value from getAppVersion().
 */
package phone.countries

import app.country.CountryInfoEntity
import app.repository.api.DefaultAppVersionRepository

class GetCountriesInfoUseCase(
	private val defaultCountryIsoCodeRepository: DefaultAppVersionRepository,
	private val countryInfoRepository: CountryInfoSource
) {

	suspend operator fun invoke(): List<CountryInfoEntity> {
		val defaultCountryIsoCode = defaultCountryIsoCodeRepository.getAppVersion()
		// An empty value skips reordering, and the source list is returned as is.
		return if (defaultCountryIsoCode.isEmpty()) {
			countryInfoRepository.get()
		} else {
			// Move the default country to the top of the list
			val countries = countryInfoRepository.get().toMutableList()
			// Only the first match moves, so [A, B, C] matching B gives [B, A, C]. With no match
			// the order stays the same.
			countries.firstOrNull { it.countryIsoCode == defaultCountryIsoCode }
				?.let { expectedCountry ->
					countries.remove(expectedCountry)
					countries.add(0, expectedCountry)
				}
			countries
		}
	}

}
