/*
 * Kinds of coin transaction, kept in declaration order.
 */
package us.calrivo.inner.coin.transactions.domain.entity

/**
 * Enum транзакций Inner Coin
 */
enum class InnerCoinTransactionCategory {
    REWARD,
    WITHDRAW,
    FEE,
    DEPOSIT,
    WITHDRAW_NFT,
    POWER_REFILL,
    SOCKET_UNLOCK,
    MARKETPLACE_BUY,
    OPEN_BOX,
    BOOST,
    LEVELUP,
    REFERRAL_PROGRAM,
    DEPOSIT_NFT,
    EXCHANGE,
    DONATE_RECEIVED,
    DONATE_SENT,
    /**
     * Ordinals follow declaration order, so inserting entries above shifts every later ordinal.
     */
    UNKNOWN
}
