/*
 * Wraps a numeric kind, a target and a payload into one callback that takes no arguments. When
 * invoked, it casts the target and payload to the types that kind expects, then dispatches one
 * store action or launches one coroutine.
 */
package app.events

import app.store.StoreLambda
import app.users.UserClick
import app.users.UserEntity
import app.modules.HideReplies
import app.password3.PasswordAction
import app.password3.PasswordCreateState
import datepicker.ui.dialog.DatePickerDialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ActionCallbacks(
    private val kind: Int,
    private val target: Any,
    private val payload: Any
) {
    operator fun invoke() {
        // Kinds 0, 1 and 2 each have their own branch, and every other value, negative ones
        // included, falls to the password-save branch. A target or payload of the wrong type
        // throws ClassCastException only when the callback is invoked, not when it is built.
        when (kind) {
            0 -> (target as StoreLambda)(
                UserClick((payload as UserEntity).id)
            )

            // Hiding runs in a new coroutine on the given scope, so invoke returns without waiting
            // for the dialog to hide.
            1 -> (target as CoroutineScope).launch {
                (payload as DatePickerDialogState).hide()
            }

            2 -> (target as StoreLambda)(
                HideReplies(
                    rootId = payload as String
                )
            )

            else -> {
                // Only the first input's password is sent; the rest of the state is not read.
                val state: PasswordCreateState = payload as PasswordCreateState
                (target as StoreLambda)(
                    PasswordAction.SavePasswordRequested(
                        password = state.firstInputState.password
                    )
                )
            }
        }
    }
}
