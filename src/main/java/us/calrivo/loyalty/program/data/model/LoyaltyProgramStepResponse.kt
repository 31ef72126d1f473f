/*
 * Decodes one program step from JSON, whose payload arrives under the "object" key and may be
 * null.
 */
package us.calrivo.loyalty.program.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class LoyaltyProgramStepResponse(
    @SerialName("object") val interaction: LoyaltyInteractionResponse?,
    val title: String,
    val description: String,
    val type: ProgramStepType,
)
