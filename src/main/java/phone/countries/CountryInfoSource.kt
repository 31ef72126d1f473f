/*
 * Supplies the full list of country entries through a non-suspending call.
 */
package phone.countries

import app.country.CountryInfoEntity

interface CountryInfoSource {
  fun get(): List<CountryInfoEntity>
}
