/*
 * Names nine ways a transaction can fail, from blockchain errors to contract signature errors.
 */
package us.calrivo.cheelee.domain.entity

enum class TransactionError {

    BlockchainDeclined,
    InternalError,
    UserBlocked,
    InsufficientFunds,
    BlockchainTimeout,
    InvalidSignature,
    ContractInvalidSignature,
    ContractSignatureAlreadyUsed,
    ContractTransferFailed,

}
