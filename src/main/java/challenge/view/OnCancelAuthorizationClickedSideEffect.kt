/*
 * Cancels authorization: it loads through the session data loader, turns off the token restriction
 * toggle and then emits OnCancelAuthorization. A CommonException from these steps hides the
 * close-auth alert and is reported as a CommonError effect; other exceptions propagate.
 */
package challenge.view

import app.password.PasswordAction
import app.password.PasswordEffect
import app.password.PasswordState
import app.repository.api.DataLoader
import app.repository.api.ToggleState
import app.mvi.EffectHandler
import app.mvi.StateHolder
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException

internal class OnCancelAuthorizationClickedSideEffect(
    private val sessionRepository: DataLoader,
    private val tokenRestrictionPreferences: ToggleState,
    private val eventDispatcher: EffectHandler<PasswordEffect>,
    private val stateObservable: StateHolder<PasswordState>,
) : SideEffect<PasswordAction.OnCancelAuthorizationClicked> {

    override suspend fun handle(action: PasswordAction.OnCancelAuthorizationClicked) {
        try {
            sessionRepository.load()
            // This runs only after load returns, so a failed load leaves the toggle unchanged and
            // sends no cancel effect.
            tokenRestrictionPreferences.isEnabled = false
            eventDispatcher.handleEffect(PasswordEffect.OnCancelAuthorization)
        } catch (e: CommonException) {
            // Dismisses the close-auth alert before the error is reported.
            stateObservable.update { state -> state.copy(isCloseAuthAlertShown = false) }
            eventDispatcher.handleEffect(PasswordEffect.CommonError(e))
        }
    }
}
