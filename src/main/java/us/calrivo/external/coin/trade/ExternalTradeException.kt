/*
 * Sealed exception family with two cases, so a when over it can be exhaustive.
 */
package us.calrivo.external.coin.trade

sealed class ExternalTradeException : Exception() {

    class TradeRateCommonException : ExternalTradeException()

    class TradeRateInsufficientFundsException : ExternalTradeException()
}
