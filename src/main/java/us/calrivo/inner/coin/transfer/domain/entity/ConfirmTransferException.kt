/*
 * Groups the failures of confirming a transfer under one sealed type, so a when over them can be
 * exhaustive.
 */
package us.calrivo.inner.coin.transfer.domain.entity

sealed class ConfirmTransferException : Exception() {
    class BadSignatureException : ConfirmTransferException()

    class WalletNotFoundException : ConfirmTransferException()

    class TransferAmountOverflowException : ConfirmTransferException()

    class TransferDeclinedException : ConfirmTransferException()
}
