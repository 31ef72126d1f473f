package auth.sideeffect

import auth.screen.AuthEffect
import auth.screen.MethodSelectionAction
import auth.screen.MethodSelectionState
import app.mvi.EffectHandler
import udf.composite.ActionDispatcher

// Reports a failed block as an error effect and always hides the loading state afterwards.
 suspend fun catchVerifySocialNetworkException(
    eventDispatcher: EffectHandler<AuthEffect>,
    stateUpdater: ActionDispatcher<MethodSelectionState, MethodSelectionAction>,
    block: suspend () -> Unit
) {
    try {
        block()
    } catch (e: Exception) {
        eventDispatcher.handleEffect(AuthEffect.ShowError(e))
    } finally {
        stateUpdater.dispatch(MethodSelectionAction.HideLoading)
    }
}
