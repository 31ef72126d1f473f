/*
 * Fixed set of actions that can be picked for an external coin.
 */
package us.calrivo.external.wallet.domain.entity

enum class ExternalCoinActionOptionEntity {
    RECEIVE,
    TRANSFER,
    TRADE,
    WITHDRAWAL
}
