/*
 * Pairs each of two asset kinds with its lowercase string key.
 */
package us.calrivo.analytics.track

enum class AssetType(val key: String) {
    GLASSES("glasses"),
    CASE("case")
}
