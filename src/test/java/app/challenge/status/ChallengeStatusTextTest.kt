/*
 * Builds ChallengeStatusText from the Robolectric application context and an ElapsedTimeFormatter
 * over its resources. Each test calls describe on one template challenge, changing only its state
 * and voting end. The expected texts use the default resources, so the tests compare literal
 * wording such as "Ends " and "Voting ends in".
 */
package app.challenge.status

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.challenge.ui.ElapsedTimeFormatter
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import us.calrivo.challenges.domain.ChallengeItem

/** The status line of a challenge in the challenge lists, from its state and dates. */
@RunWith(RobolectricTestRunner::class)
class ChallengeStatusTextTest {

    /**
     * The app's default resources provide both the status strings and the elapsed-time wording.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val text = ChallengeStatusText(context, ElapsedTimeFormatter(context.resources))

    /**
     * Start and finish are fixed and only the state and the voting end vary; the default voting
     * end lies after the finish.
     */
    private fun challenge(state: ChallengeItem.ChallengeState, votingEnd: Instant = Instant.parse("2026-02-05T10:00:00Z")) = ChallengeItem(
        id = "c1",
        views = 0,
        reward = null,
        name = "Jump",
        description = "",
        duration = ChallengeItem.Duration(
            startingAt = Instant.parse("2026-02-01T10:00:00Z"),
            finishingAt = Instant.parse("2026-02-03T10:00:00Z"),
            votingFinishingAt = votingEnd,
        ),
        mediaCount = 0,
        participantCount = 0,
        challengeState = state,
        isFree = true,
        authorAvatar = "",
        authorConfirmed = false,
    )

    @Test
    fun canceledChallengeSaysSo() {
        assertEquals(
            context.getString(us.calrivo.R.string.challenge_status_canceled),
            text.describe(challenge(ChallengeItem.ChallengeState.CANCELED)),
        )
    }

    @Test
    fun finishedStatesShareOneText() {
        // The FINISHED text serves as the reference for the other closed states.
        val finished = text.describe(challenge(ChallengeItem.ChallengeState.FINISHED))
        assertEquals(finished, text.describe(challenge(ChallengeItem.ChallengeState.DECLINED)))
        assertEquals(finished, text.describe(challenge(ChallengeItem.ChallengeState.WINNER_PAYMENT_PENDING)))
    }

    @Test
    fun startedChallengeNamesItsEnd() {
        // A started challenge gives a date-style text, checked only by its prefix and by the year
        // of the fixed dates.
        val described = text.describe(challenge(ChallengeItem.ChallengeState.STARTED))
        assertEquals(true, described.startsWith("Ends "))
        assertEquals(true, described.contains("2026"))
    }

    @Test
    fun votingChallengeCountsDownDaysHoursAndMinutes() {
        // The end lies (26 × 60 + 5) × 60 + 30 = 94,130 s ahead, that is 26 h 5 min 30 s, shown as
        // 1 d : 2 h : 5 min; the text has no seconds, and the 30 s keep the minutes at 5 while the
        // test runs.
        val end = Instant.fromEpochMilliseconds(System.currentTimeMillis() + ((26 * 60 + 5) * 60 + 30) * 1000L)
        assertEquals("Voting ends in 1 d : 2 h : 5 min", text.describe(challenge(ChallengeItem.ChallengeState.ACCEPTANCE_COMPLETED, end)))
    }
}
