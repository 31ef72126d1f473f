package app.ui.callbacks

import keyboard.OnDoneListener
import app.users.UsersState
import kotlin.jvm.functions.Function1

/**
 * Shared Function1 with several unrelated bodies picked by caseIndex; capture's type and the
 * meaning of arg depend on the case.
 */
class DispatchLambda(
    private val caseIndex: Int,
    private val capture: Any?,
) : Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? = when (caseIndex) {
        0 -> {
            // A null listener is allowed, and the done action is then a no-op.
            val onDoneListener = capture as OnDoneListener?
            if (onDoneListener != null) {
                onDoneListener.onDone()
            }
            Unit
        }
        2 -> {
            val state = arg as UsersState
            // Returns a copy of the users state with the captured Throwable stored as a paging
            // error; the input state is not changed.
            state.copy(pagingState = state.pagingState.withError(capture as Throwable))
        }
        // Kinds 1, 3, 4 and the fallback (user videos page, comments refresh, conversation item
        // binding, create-challenge opening) are built nowhere in the app and were dropped.
        else -> throw IllegalArgumentException("DispatchLambda has no case $caseIndex")
    }
}
