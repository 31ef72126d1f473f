/*
 * Handles a forgot-pin click by removing the user's pin and then emitting the open-password-screen
 * effect; if removal throws, no effect is sent.
 */
package pincode.sideeffect2

import auth.pincode2.AuthPinEffect
import auth.pincode2.OnForgotPinClicked
import app.mvi.EffectHandler
import udf.composite.SideEffect
import app.pin3.RemovePinUseCase

class ForgotPinClickedSideEffect(
    private val removePinUseCase: RemovePinUseCase,
    private val eventDispatcher: EffectHandler<AuthPinEffect>,
) : SideEffect<OnForgotPinClicked> {

    override suspend fun handle(action: OnForgotPinClicked) {
        removePinUseCase(action.userId)
        eventDispatcher.handleEffect(AuthPinEffect.AuthPinOpenPasswordScreen)
    }
}
