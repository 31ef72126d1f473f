/*
 * Three no-argument callbacks selected by index. Index 0 sends a Vote for a user video card's
 * video to the StoreLambda in first. Index 1 handles a dialog button press. Any other index calls
 * the function in first and then calls b on the optional o1_2 in second.
 */
package app.callbacks

import app.alerts.AlertDialogFragment
import app.feed.action.Vote
import app.store.StoreLambda
import app.videoview.SystemCard
import z1.o1_2

class ConfirmDispatchFunction0(
    private val first: Any?,
    private val index: Int,
    private val second: Any?,
) : Function0<Any?> {
    override operator fun invoke(): Any? = when (index) {
        0 -> (first as StoreLambda)(
            Vote(
                (second as SystemCard.UserVideoCard).video
            )
        )

        1 -> (first as AlertDialogFragment).run {
            val confirmButton = second as AlertDialogFragment.ButtonItem
            // closes the dialog before running the confirm action
            n0(false, false)
            // The button's action runs only after n0 has returned, and its result becomes the
            // callback's result.
            confirmButton.action()
        }

        else -> {
            (first as () -> Unit)()
            (second as o1_2?)?.b()
            // Unit is returned explicitly because the safe call above yields null when second is
            // null.
            Unit
        }
    }
}
