/*
 * Cancels authorization by loading through the session repository, switching off the token
 * restriction toggle and emitting a cancel effect, in that order. A CommonException at any step is
 * turned into a state update plus an error effect.
 */
package pincode.sideeffect2

import app.functions.KoinModuleLambda
import app.repository.api.DataLoader
import app.repository.api.ToggleState
import auth.pincode2.AuthPinCodeState
import auth.pincode2.AuthPinEffect
import auth.pincode2.OnCancelAuthorizationClicked
import app.mvi.EffectHandler
import app.mvi.StateHolder
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException

class OnCancelAuthorizationClickedSideEffect(
    private val sessionRepository: DataLoader,
    private val tokenRestrictionPreferences: ToggleState,
    private val eventDispatcher: EffectHandler<AuthPinEffect>,
    private val stateObservable: StateHolder<AuthPinCodeState>,
) : SideEffect<OnCancelAuthorizationClicked> {

    override suspend fun handle(action: OnCancelAuthorizationClicked) {
        cancelAuthorization()
    }

    suspend fun cancelAuthorization() {
        try {
            // If this load throws, the toggle is left untouched and no cancel effect is sent.
            sessionRepository.load()
            tokenRestrictionPreferences.isEnabled = false
            eventDispatcher.handleEffect(AuthPinEffect.AuthPinCancelAuthorization)
        } catch (e: CommonException) {
            // On failure the state update runs before the error effect is emitted; exceptions
            // other than CommonException propagate to the caller.
            stateObservable.update(KoinModuleLambda(5) as (AuthPinCodeState) -> AuthPinCodeState)
            eventDispatcher.handleEffect(AuthPinEffect.AuthPinCommonError(e))
        }
    }
}
