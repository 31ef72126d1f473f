/*
 * Names the two actions, transfer and sell, that can be taken on an inner coin.
 */
package us.calrivo.inner.coin.account.domain

enum class InnerCoinActionEntity {
    TRANSFER,
    SELL
}
