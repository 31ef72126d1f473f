/*
 * Packs two state reducers into one Function1, chosen by the kind number, with the captured object
 * being the action whose data is folded into the state. Kind 0 expects an AuthPinCodeState with a
 * CodeEntered capture, and kind 1 expects a UsersState with a RepositoryList; a mismatched pair
 * fails with ClassCastException.
 */
package pincode.sideeffect2

import app.pincode.ContentState
import app.repository.api.RepositoryList
import app.users.UsersState
import auth.pincode2.AuthPinCodeState
import auth.pincode2.CodeEntered

class ActionDispatchLambda(
    private val kind: Int,
    private val captured: Any,
) : Function1<Any?, Any> {

    override fun invoke(p1: Any?): Any {
        // Any kind other than 0 or 1 throws IllegalArgumentException.
        when (kind) {
            0 -> {
                val state = p1 as AuthPinCodeState
                val action = captured as CodeEntered

                // The entered value is always stored, and the content state only marks
                // completeness: with digitsCount 4, "12" gives IdleState and "1234" gives
                // SuccessState.
                return state.copy(
                    pinCodeState = state.pinCodeState.let { pinCodeState ->
                        pinCodeState.copy(
                            value = action.arguments.pinCode,
                            contentState = if (action.arguments.pinCode.length == pinCodeState.digitsCount)
                                ContentState.SuccessState else ContentState.IdleState,
                        )
                    },
                )
            }
            1 -> {
                val state = p1 as UsersState
                val action = captured as RepositoryList<*>
                return state.copy(
                    pagingState = state.pagingState.withNextPageKey(action.nextPageToken),
                )
            }
            else -> throw IllegalArgumentException("Unknown kind $kind")
        }
    }
}
