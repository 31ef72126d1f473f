/*
 * Answers every alert-visibility change with a single update of the pin code state holder; the
 * action's contents are never read.
 */
package pincode.sideeffect2

import app.myprofile.SwitchFunction
import auth.pincode2.AuthPinCodeState
import auth.pincode2.ChangeAlertVisibility
import app.mvi.StateHolder
import udf.composite.SideEffect

class PinStateResetSideEffect(
    private val stateObservable: StateHolder<AuthPinCodeState>,
) : SideEffect<ChangeAlertVisibility> {

    override suspend fun handle(action: ChangeAlertVisibility): Unit =
        stateObservable.update(SwitchFunction(3) as (AuthPinCodeState) -> AuthPinCodeState)
}
