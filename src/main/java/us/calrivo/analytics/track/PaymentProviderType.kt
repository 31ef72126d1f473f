/*
 * Enumerates two payment provider kinds, each holding a lowercase string key.
 */
package us.calrivo.analytics.track

enum class PaymentProviderType(val key: String) {
    INTERNAL("internal"),
    EXTERNAL("external")
}
