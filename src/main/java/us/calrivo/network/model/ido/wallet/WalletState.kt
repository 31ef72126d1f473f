/*
 * Carries one user's wallet snapshot decoded by kotlinx.serialization, with each property bound to
 * an explicit snake_case JSON key.
 */
package us.calrivo.network.model.ido.wallet

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The property isLeeActionsEnabled is read from the is_lee_withdraw_allowed key. That property and
 * equippedGlassesId are nullable, so a JSON null is accepted for them, while every other field
 * must hold a non-null value.
 */
@Serializable
data class WalletState(
    @SerialName("user_id") val userId: String,
    @SerialName("attention") val attention: Double,
    @SerialName("attention_max") val attentionMax: Double,
    @SerialName("next_attention_refill") val nextAttentionRefill: Long,
    @SerialName("token_daily_reward") val tokenDailyReward: Double,
    @SerialName("token_daily_reward_cap") val tokenDailyRewardCap: Double,
    @SerialName("blocked") val blocked: Boolean,
    @SerialName("wallet_address") val walletAddress: String,
    @SerialName("equipped_glasses_id") val equippedGlassesId: String?,
    @SerialName("is_lee_withdraw_allowed") val isLeeActionsEnabled: Boolean?
)
