/*
 * Sealed hierarchy of three singleton failures for accepting an offer, so a when over them needs
 * no else branch.
 */
package us.calrivo.internal.coin.sell.domain.offer

sealed class AcceptExchangeOfferException: RuntimeException() {
    object InsufficientFundsException : AcceptExchangeOfferException()
    object OfferNotFoundException : AcceptExchangeOfferException()
    object WithdrawNotAllowException : AcceptExchangeOfferException()
}
