/*
 * A two-constant enum with no fields or behaviour of its own.
 */
package us.calrivo.ui.entity.crypto

enum class CryptoAgreementType {
    Wallet, NFT
}
