/*
 * Turns a challenge's lifecycle state into one status string from Android string resources,
 * capitalized on its first letter. Created and started challenges get a date-time inserted, and
 * challenges whose acceptance has completed get a remaining-time text from the injected formatter.
 * describe is the only entry point, and it reads only the challenge and the current clock.
 */
package app.challenge.status

import android.content.Context
import app.format.RangeFormatter
import app.time2.formatDateTime
import us.calrivo.R
import us.calrivo.challenges.domain.ChallengeItem
import us.calrivo.challenges.domain.ChallengeItem.ChallengeState
import us.calrivo.core.datetime.DateTimePattern

class ChallengeStatusText(
    private val context: Context,
    private val durationFormatter: RangeFormatter
) {

    fun describe(
        challenge: ChallengeItem
    ): String {
        // The when is used as an expression with no else branch, so it must cover every
        // ChallengeState value; adding a new value to the enum stops compilation until that value
        // is mapped here.
        val result = when (challenge.challengeState) {
            // Started challenges show when they finish, while created ones show when they start;
            // both use the day-month-year hour-minute pattern.
            ChallengeState.STARTED -> context.resources.getString(
                R.string.challenge_status_started,
                challenge.duration.finishingAt.formatDateTime(DateTimePattern.DD_MM_YYYY_HH_MM)
            )

            ChallengeState.PENDING -> context.resources.getString(
                R.string.challenge_status_pending
            )

            ChallengeState.AUTHOR_PAYMENT_PENDING, ChallengeState.AUTHOR_PAYMENT_FAILED -> {
                context.resources.getString(R.string.challenge_status_author_payment)
            }

            ChallengeState.CREATED -> {
                context.resources.getString(
                    R.string.challenge_status_created,
                    challenge.duration.startingAt.formatDateTime(DateTimePattern.DD_MM_YYYY_HH_MM)
                )
            }

            // The formatter gets the voting end first and the current time second, both in epoch
            // milliseconds; because now is read on every call, the text changes between calls.
            ChallengeState.ACCEPTANCE_COMPLETED -> context.resources.getString(
                R.string.challenge_status_acceptance_completed,
                durationFormatter.format(
                    challenge.duration.votingFinishingAt.toEpochMilliseconds(), System.currentTimeMillis()
                )
            )

            ChallengeState.CANCELED -> {
                context.resources.getString(R.string.challenge_status_canceled)
            }

            // These six states, including declined and the payment states that come after voting,
            // all share the generic completed text.
            ChallengeState.WAITING_FOR_APPROVAL, ChallengeState.VOTING_COMPLETED,
            ChallengeState.WINNER_PAYMENT_PENDING, ChallengeState.WINNER_PAYMENT_FAILED,
            ChallengeState.DECLINED, ChallengeState.FINISHED -> {
                context.resources.getString(R.string.challenge_status_completed)
            }

            ChallengeState.AUTHOR_REFUND_FAILED -> {
                context.resources.getString(R.string.challenge_status_author_refund_failed)
            }

            ChallengeState.AUTHOR_REFUND_PENDING -> {
                context.resources.getString(R.string.challenge_status_waiting_refund)
            }
        }

        // Capitalize the first letter of the status text
        return result.replaceFirstChar {
            // uppercase on a Char returns a String, so a first character whose uppercase form has
            // several characters expands; an empty result stays empty.
            it.uppercase()
        }
    }
}
