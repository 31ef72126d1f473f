package challenge.sideeffects

import analytics.events.EventBuilder
import analytics.events.Param
import analytics2.BaseFrameTracker
import androidx.compose.foundation.lazy.LazyListScope
import app.alerts.AlertDialogFragment
import app.alerts.DismissDialogAction
import app.callbacks.DialogActionLambda
import app.feed.action.FeedIntent
import app.feed.action.ScreenAction
import app.report.ui.ReportItemButton
import challenge.model.ChallengeFilter
import challenges.ChallengesState
import report.ReportState

// Single callable whose behaviour is selected by [kind]; payload and capture are the captured values.
class ActionLambda(
    private val payload: Any?, private val kind: Int, private val capture: Any?
) : (Any) -> Any? {
    /**
     * Each kind casts input, payload and capture to fixed types. Passing values of other types for
     * a kind throws ClassCastException.
     */
    override fun invoke(input: Any): Any =
        when (kind) {
            // Sets the new search text and clears nextPageKey, so the next load starts from the
            // first page.
            0 -> {
                val state = input as ChallengesState
                val filter = payload as ChallengeFilter.ByText
                val query = capture as String
                state.copy(
                    challengeSource = filter.copy(text = query),
                    pagingState = state.pagingState.copy(nextPageKey = null)
                )
            }
            // Builds the token path Feed, then the screen name, then Confirm, and appends the
            // given params.
            1 -> {
                val tracker = input as EventBuilder
                val payloads = payload as Array<Param>
                val screen = capture as BaseFrameTracker

                tracker.token.nested("Feed").nested(screen.screenName).tokenFor("Confirm")
                tracker.params.addAll(payloads)
                Unit
            }

            // Adds one list item per complaint whose parentId is null. A null complaints list adds
            // nothing.
            2 -> {
                val scope = input as LazyListScope
                val state = payload as ReportState
                val sendAction = capture as OffensesHandler
                val value = state.state
                val offenses = value.complaints() ?: emptyList()
                val allChildComplaints = offenses.filter { c: Complaint -> c.parentId == null }
                for (item in allChildComplaints) {
                    val localItem = item
                    scope.item(null, null) {
                        ReportItemButton(
                            localItem,
                            sendAction
                        )
                    }
                }
                Unit
            }

            // Reports the new position first, then requests playback.
            3 -> {
                val position = input as Int
                val onFeedPositionChanged = payload as (Int) -> Unit
                val sendExternal = capture as (ScreenAction) -> Unit
                onFeedPositionChanged(position)
                sendExternal(ScreenAction.Play)
                Unit
            }

            else -> {
                // Any kind other than 0 to 3 builds the apply-filter dialog. Here payload must be
                // an OffensesHandler and capture a FeedIntent.
                val builder = input as AlertDialogFragment.Builder
                builder.setTitleRes(R.string.label_apply_filter_screen_title)
                builder.setTextLink(R.string.cancel)
                builder.addButtonRes(
                    R.string.close,
                    dialogAction = DismissDialogAction())
                builder.addButtonRes(
                    R.string.apply,
                    dialogAction = DialogActionLambda(payload as OffensesHandler, 3, capture as FeedIntent))
                Unit
            }
        }
}
