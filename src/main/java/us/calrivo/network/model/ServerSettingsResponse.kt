/*
 * Decoded server settings holding three reward amounts and an optional list of support channels
 * that can be looked up by type.
 */
package us.calrivo.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ServerSettingsResponse(
    @SerialName("default_fund_reward")
    val defaultFundReward: ApiAmount,
    @SerialName("min_fund_reward")
    val minFundReward: ApiAmount,
    @SerialName("max_fund_reward")
    val maxFundReward: ApiAmount,
    @SerialName("support_channel")
    val supportChannels: List<SupportChannel>?
) {
    /**
     * Returns the URL of the first channel whose type matches exactly, or an empty string when the
     * list is null or nothing matches.
     */
    fun getUrlForType(type: String): String {
        return supportChannels?.find { it.type == type }?.url ?: ""
    }

    @Serializable
    data class SupportChannel(
        @SerialName("support_type")
        val type: String,
        @SerialName("support_url")
        val url: String,
        @SerialName("support_channel_id")
        val channelId: String
    ) {
        /**
         * Known type values to pass to getUrlForType.
         */
        companion object {
            const val POST = "post"
            const val TELEGRAM = "telegram"
        }
    }
}
