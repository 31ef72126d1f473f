/*
 * Builds the serializable request body for creating a challenge, either from explicit values or
 * from CreateArgs through the secondary constructor.
 */
package us.calrivo.challenge.data.model

import app.fundraising.CreateArgs
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import us.calrivo.network.api.challenge.Location
import us.calrivo.network.model.ApiAmount

/**
 * Title and description go out under challenge_title and challenge_description; reward is the only
 * non-null value besides the title.
 */
@Serializable
data class CreateChallengeBody(
    @SerialName("challenge_title") val name: String,
    @SerialName("challenge_description") val description: String?,
    val location: Location?,
    val duration: Duration?,
    val reward: ApiAmount,
    @SerialName("card_id") val cardId: String?
) {
    /**
     * Maps CreateArgs into the body: location is always null, start and end form the Duration, and
     * fund becomes plain text paired with currency.
     */
    constructor(
        query: CreateArgs,
    ) : this(
        name = query.title,
        description = query.description,
        location = null,
        duration = Duration(
            startingAt = query.start,
            finishingAt = query.end
        ),
        reward = ApiAmount(
            query.fund.toPlainString(),
            query.currency
        ),
        cardId = query.cardId
    )

    /**
     * The Long values are copied unchanged from start and end, and are sent under
     * starting_at and finishing_at.
     */
    @Serializable
    data class Duration(
        @SerialName("starting_at") val startingAt: Long,
        @SerialName("finishing_at") val finishingAt: Long
    )
}
