/*
 * Internal data-layer enum with the same two constants as QuoteCurrency.
 */
package us.calrivo.exchange.rates.data.model

internal enum class QuoteCurrencyResponse {
    USDT,
    USD
}
