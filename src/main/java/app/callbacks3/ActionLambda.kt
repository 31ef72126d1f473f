/*
 * One function object whose kind selects a callback: kind 0 and any kind other than 0, 1 or 2
 * return a copied state, while kinds 1 and 2 act by side effect and return Unit. Both payload and
 * prev are cast to the types each kind expects, so a mismatch throws ClassCastException.
 */
package app.callbacks3

import app.videos.VideosState as ChallengeState2
import app.paging.PagingEvent
import challenges.ChallengesState
import analytics.events.EventBuilder
import analytics.events.ScopedTokenProvider
import app.paging.PagingState
import us.calrivo.challenges.domain.ChallengeItem
import androidx.compose.runtime.MutableState
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class ActionLambda(val kind: Int, val payload: Any?) : Function1<Any?, Any?> {
    override fun invoke(prev: Any?): Any? = when (kind) {
        0 -> {
            val action = payload as PagingEvent.SearchQueryAction
            (prev as ChallengeState2).copy(searchQuery = action.query)
        }
        1 -> {
            val bannerId = payload as String
            val builder = prev as EventBuilder
            (builder.tokens.nested("BTO") as ScopedTokenProvider).tokenFor("Skip")
            builder.putString("bto_id", bannerId)
            Unit
        }
        2 -> {
            val selectedTime = payload as MutableState<Duration?>
            val millis = prev as Float
            // The slider value is a millisecond count
            selectedTime.value = millis.toLong().toDuration(DurationUnit.MILLISECONDS)
            Unit
        }
        else -> {
            // Fallback branch, reached for every kind other than 0, 1 and 2.
            val newState = payload as PagingState<String, ChallengeItem>
            (prev as ChallengesState).copy(pagingState = newState)
        }
    }
}
