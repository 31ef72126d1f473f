/*
 * Wraps a receiver, a kind and an argument into a no-argument function that runs the action chosen
 * by kind and returns Unit.
 */
package app.alerts

import app.complaint.ComplaintOption
import app.feed.action.DeleteVideoIntent
import app.feed.action.FeedIntent
import report.ComplaintSelected
import app.store.StoreLambda

class ActionRunner(
    val receiver: Any,
    val kind: Int,
    val id: Any
) : () -> Any? {

    override fun invoke(): Any? {
        // Any kind other than 0 or 1 throws; a receiver or id of the wrong type for the kind
        // throws ClassCastException.
        when (kind) {
            0 -> {
                val dialogFragment = receiver as AlertDialogFragment
                val button = id as AlertDialogFragment.Button
                // The dialog is dismissed before the button's own action runs.
                dialogFragment.dismiss()
                button.action.invoke()
            }

            1 -> (receiver as StoreLambda).invoke(ComplaintSelected(id as ComplaintOption))

            // Kind 2 (delete a selected feed video; built by no caller, needs an absent FeedIntent.Selected) was dropped.
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
        return Unit
    }
}
