/*
 * Public domain enum of two quote currencies, USDT and USD.
 */
package us.calrivo.exchange.rates.domain.entity

enum class QuoteCurrency {
    USDT,
    USD
}
