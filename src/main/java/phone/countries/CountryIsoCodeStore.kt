/*
 * Saves a chosen country ISO code through a suspending call.
 */
package phone.countries

interface CountryIsoCodeStore {
  suspend fun saveCountryIsoCode(countryIsoCode: String)
}
