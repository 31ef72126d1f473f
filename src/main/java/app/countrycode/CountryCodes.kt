/*
 * Builds a list of 200 tags, "country_0" through "country_199", when the object initializes.
 */
package app.countrycode

object CountryCodes {
    val Ave = kotlin.collections.ArrayList<String>(200)
    .let { destination ->

        repeat(200) { index ->
            destination.add("country_" + index)
        }

        destination
    }
}
