package app.challenge.status

import android.content.Context
import app.format.RangeFormatter
import app.time2.formatDateTime
import us.calrivo.challenges.domain.ChallengeItem
import us.calrivo.challenges.domain.ChallengeItem.ChallengeState
import us.calrivo.core.datetime.DateTimePattern

/**
 * Builds the status line shown for a challenge from its state and dates.
 */
class ChallengeStatusText(
    private val context: Context,
    private val durationFormatter: RangeFormatter
) {

    fun describe(
        challenge: ChallengeItem
    ): String {
        // Every ChallengeState is listed, so a new state will not compile until it is given a
        // text.
        val result = when (challenge.challengeState) {
            // A started challenge shows its end date; a created one shows its start date, both
            // with DD_MM_YYYY_HH_MM.
            ChallengeState.STARTED -> context.resources.getString(
                2131951717,
                challenge.duration.finishingAt.formatDateTime(DateTimePattern.DD_MM_YYYY_HH_MM)
            )

            ChallengeState.PENDING -> context.resources.getString(
                2131951716
            )

            ChallengeState.AUTHOR_PAYMENT_PENDING, ChallengeState.AUTHOR_PAYMENT_FAILED -> {
                context.resources.getString(2131951711)
            }

            ChallengeState.CREATED -> {
                context.resources.getString(
                    2131951715,
                    challenge.duration.startingAt.formatDateTime(DateTimePattern.DD_MM_YYYY_HH_MM)
                )
            }

            // The remaining duration is formatted together with the current time in milliseconds.
            ChallengeState.ACCEPTANCE_COMPLETED -> context.resources.getString(
                2131951710,
                durationFormatter.format(
                    challenge.duration.votingFinishingAt.toEpochMilliseconds(), System.currentTimeMillis()
                )
            )

            ChallengeState.CANCELED -> {
                context.resources.getString(2131951713)
            }

            // These finished or waiting states all share one text.
            ChallengeState.WAITING_FOR_APPROVAL, ChallengeState.VOTING_COMPLETED,
            ChallengeState.WINNER_PAYMENT_PENDING, ChallengeState.WINNER_PAYMENT_FAILED,
            ChallengeState.DECLINED, ChallengeState.FINISHED -> {
                context.resources.getString(2131951714)
            }

            ChallengeState.AUTHOR_REFUND_FAILED -> {
                context.resources.getString(2131951712)
            }

            ChallengeState.AUTHOR_REFUND_PENDING -> {
                context.resources.getString(2131951718)
            }
        }

        // Capitalize the first letter of the status text
        return result.replaceFirstChar {
            // Only the first character changes case; for example "ends soon" becomes "Ends soon",
            // and an empty string stays empty.
            it.uppercase()
        }
    }
}
