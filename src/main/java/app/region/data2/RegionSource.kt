/*
 * Contract for suspending region save and fetch calls, each given a token string.
 */
package app.region.data2

interface RegionSource {
    suspend fun saveRegions(token: String)
    suspend fun fetchRegions(token: String)
}
