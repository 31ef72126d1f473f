/*
 * Enumerates two market sources, each carrying a capitalized string key.
 */
package us.calrivo.analytics.track

enum class MarketSource(val key: String) {
    MARKET("Market"),
    CARD("Card")
}
