/*
 * Enumerates the values of the response type field. They are decoded through the fallback
 * serializer below, not the default enum serializer.
 */
package us.calrivo.network.model.ido.inner.coin

import kotlinx.serialization.Serializable
import serializers.EnumFallbackSerializer

@Serializable(with = InnerCoinTransactionCategorySerializer::class)
enum class InnerCoinTransactionCategory {
    FEE,
    WITHDRAW,
    DEPOSIT,
    REWARD,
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
    DONATE,
    /**
     * This is the fallback value handed to the serializer below, so removing or renaming it breaks
     * that object.
     */
    UNKNOWN
}

/** Categories this client does not list decode to UNKNOWN. */
object InnerCoinTransactionCategorySerializer : EnumFallbackSerializer<InnerCoinTransactionCategory>(
    "InnerCoinTransactionCategory", InnerCoinTransactionCategory.values(), InnerCoinTransactionCategory.UNKNOWN
)
