/*
 * Handles each password text change by updating the held PasswordState through ChallengeLambda's
 * type 0 branch.
 */
package challenge.view

import app.password.PasswordAction
import app.password.PasswordState
import app.mvi.StateHolder
import udf.composite.SideEffect

internal class ChallengeActionHandler(
    val stateObservable: StateHolder<PasswordState>,
) : SideEffect<PasswordAction.PasswordTextChanged> {

    override suspend fun handle(action: PasswordAction.PasswordTextChanged) {
        // Unchecked cast; branch 0 takes and returns a PasswordState.
        stateObservable.update(ChallengeLambda(0, action) as (PasswordState) -> PasswordState)
    }
}
