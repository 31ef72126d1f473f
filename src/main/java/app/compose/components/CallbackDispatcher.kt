/*
 * Runs one of five callbacks through a single one-argument function, chosen by kind. Each branch
 * casts both the incoming argument and the captured value to the types that branch expects, then
 * acts on them. Kind 0 shrinks a font-size state, 1 maps events to store actions, 2 fills an
 * analytics builder, 3 forwards text changes, and any other kind opens a deep link. A kind paired
 * with values of the wrong types fails with ClassCastException at the cast.
 */
package app.compose.components

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.TextUnit
import app.actions.FeatureAction
import app.analytics.TrackBuilder
import app.events.EventMapper
import app.input.InputAction
import app.source.EventSource
import us.calrivo.app.main.android.MainActivity
import us.calrivo.user.video.domain.analytics.ViewSourceEntity

class CallbackDispatcher(
    val kind: Int,
    val captured: Any?
):  Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val textLayoutResult = p1 as TextLayoutResult
                @Suppress("UNCHECKED_CAST")
                val textSizeState = captured as MutableState<TextUnit>
                // Shrink the font by 10% while the last line is cut off
                if (textLayoutResult.isLineEllipsized(textLayoutResult.lineCount - 1)) {
                    // lineCount - 1 is the last line's index. Each overflowing layout scales the
                    // size by 0.9, so 20.sp becomes 18.sp, then 16.2.sp on the next overflowing
                    // layout.
                    textSizeState.value = textSizeState.value * 0.9f
                }
            }

            1 -> {
                val event = p1 as EventSource.Event
                val mapper = captured as EventMapper
                val store = mapper.store
                // This when is used as an expression with no else branch, so it must cover every
                // Event subtype, and each event yields exactly one action.
                val action = when (event) {
                    EventSource.Event.Closed -> FeatureAction.Close
                    is EventSource.Event.Selected -> FeatureAction.Select(event.value)
                    EventSource.Event.Confirmed -> FeatureAction.Confirm
                }
                store.dispatch(action)
            }

            2 -> {
                val builder = p1 as TrackBuilder
                val entity = captured as ViewSourceEntity
                builder.event.screen("Feed").action("Open")
                // The captured entity's key is sent under the "source" parameter.
                builder.param("source", entity.key)
            }

            3 -> {
                val message = p1 as String
                @Suppress("UNCHECKED_CAST")
                val sendAction = captured as (InputAction) -> Unit
                // The raw text is wrapped in a TextChanged action before it is sent.
                sendAction(InputAction.TextChanged(message))
            }

            else -> {
                val uri = p1 as String
                val activity = captured as MainActivity
                // Uri.parse does not validate the string, so malformed input still reaches the
                // activity as a Uri.
                activity.handleDeepLinkUri(Uri.parse(uri))
            }
        }
    }
}
