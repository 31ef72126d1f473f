/*
 * Request body carrying a card id and success and failure redirect urls, serialized under
 * snake_case keys.
 */
package us.calrivo.challenge.data.model

import app.fundraising.ChargeChallengeLinkArgs
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChargeBody(
    @SerialName("success_url")
    val successUrl: String,
    @SerialName("fail_url")
    val failUrl: String,
    @SerialName("card_id")
    val cardId: String
) {
    /**
     * Copies the three matching fields from ChargeChallengeLinkArgs unchanged.
     */
    constructor(args: ChargeChallengeLinkArgs) : this(
        successUrl = args.successUrl,
        failUrl = args.failUrl,
        cardId = args.cardId
    )
}
