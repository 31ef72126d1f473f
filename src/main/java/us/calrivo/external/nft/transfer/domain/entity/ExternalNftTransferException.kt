/*
 * Sealed failures for an external NFT transfer, so callers can match every case exhaustively.
 */
package us.calrivo.external.nft.transfer.domain.entity

sealed class ExternalNftTransferException : Exception() {
    class NotEnoughExternalAmountException : ExternalNftTransferException()

    class TransactionFailed : ExternalNftTransferException()
}
