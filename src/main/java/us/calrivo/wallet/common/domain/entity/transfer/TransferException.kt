/*
 * Sealed, so a when over TransferException must cover all three subclasses.
 */
package us.calrivo.wallet.common.domain.entity.transfer

sealed class TransferException : Exception() {
    class NoExternalWalletException : TransferException()
    class NotEnoughExternalAmountException : TransferException()
    class NotEnoughInternalAmountException : TransferException()
}
