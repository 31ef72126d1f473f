/*
 * Two provider priority levels, common and featured, with no behaviour.
 */
package us.calrivo.market.domain.entity

enum class PaymentProviderPriority {
    COMMON, FEATURED
}
