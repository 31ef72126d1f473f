/*
 * Fills either an analytics event or an alert dialog, depending on arity. With 0, the receiver
 * must be an EventBuilder, and the ask-phone skip tap is recorded along with source. With any
 * other arity, the receiver must be an AlertDialogFragment.Builder and state must be a
 * CreateChallengeFragment.
 */
package app.challenge.askphone

import analytics.events.EventBuilder
import app.alerts.AlertDialogFragment
import app.compose.components.CallbackAction
import app.createchallenge.BottomActionListener
import us.calrivo.app.R
import us.calrivo.app.videopublish.createchallenge.android.CreateChallengeFragment

/**
 * Arity 0 tracks the ask-phone "Skip" tap; any other arity sets up the skip confirmation dialog.
 */
class CreateChallengeLambda(
    val arity: Int,
    val state: Any,
    val source: String,
) : (Any?) -> Unit {
    override fun invoke(receiver: Any?) {
        when (arity) {
            0 -> {
                val eventBuilder = receiver as EventBuilder
                val tokens = eventBuilder.tokens
                tokens.nested("AskPhone").nested("Skip").tokenFor("Tap")
                eventBuilder.putString("source", source)


            }
            else -> {
                // A receiver or state of the wrong type for the chosen arity throws
                // ClassCastException at these casts.
                val alertDialogBuilder = receiver as AlertDialogFragment.Builder
                var fragment = state as CreateChallengeFragment
                alertDialogBuilder.setTitleRes(R.string.ask_phone_skip_alert_title)
                alertDialogBuilder.setTextLink(R.string.ask_phone_skip_alert_text)
                alertDialogBuilder.setCancelable(false)
                // The OK button's CallbackAction carries the fragment, the value 2 and source.
                alertDialogBuilder.addButtonRes(android.R.string.ok, CallbackAction(fragment, 2, source))
                alertDialogBuilder.setKeyListener(BottomActionListener())

            }
        }
    }
}
