package app.repository.api

/**
 * Source of the country the app treats as the user's own (an upper-case ISO 3166 code such as
 * "US"), used to put that country first in the phone country list. An empty string means no
 * default country is known.
 */
interface DefaultAppVersionRepository {
    suspend fun getAppVersion(): String
}
