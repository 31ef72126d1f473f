/*
 * Sealed pair of singleton exceptions that keeps monthly and daily limit failures apart.
 */
package us.calrivo.internal.coin.sell.domain.term

sealed class ExchangeLimitException: RuntimeException() {
    object MonthlyException : ExchangeLimitException()
    object DailyException : ExchangeLimitException()
}
