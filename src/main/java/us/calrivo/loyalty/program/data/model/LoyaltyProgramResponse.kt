/*
 * Models one loyalty program decoded from a serialized payload, with snake_case keys mapped to its
 * properties and a validity flag derived from the decoded values.
 */
package us.calrivo.loyalty.program.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * isValid holds only if steps is non-empty, at least one step has an interaction, and the network,
 * every step type, every present interaction type and the last-check status are all not UNKNOWN.
 */
@Serializable
internal data class LoyaltyProgramResponse(
    @SerialName("account_id") val accountId: String?,
    val boost: String,
    @SerialName("boost_available_until_ts") val boostFinishTime: Long? = null,
    val id: String,
    val name: String,
    val network: LoyaltySocialNetwork,
    @SerialName("short_name") val shortName: String,
    @SerialName("last_check") val lastCheck: LoyaltyProgramLastCheckResponse,
    val steps: List<LoyaltyProgramStepResponse>,
) {
    // Computed from the other fields when the payload doesn't provide it; not part of equals/hashCode/toString.
    @SerialName("isValid")
    val isValid: Boolean = network != LoyaltySocialNetwork.UNKNOWN
            && steps.isNotEmpty()
            && steps.all { it.type != ProgramStepType.UNKNOWN }
            && steps.any { it.interaction != null }
            && steps.all { it.interaction?.type != LoyaltyInteractionType.UNKNOWN }
            && lastCheck.status != LastCheckStatus.UNKNOWN
}
