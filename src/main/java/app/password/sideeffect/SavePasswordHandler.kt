/*
 * Runs the password-save use case for a save request and turns the outcome into either a screen
 * effect or an error reaction. Success opens the success screen, and a CommonException is shown as
 * it is. HavePasswordAlready is shown as a generic error, WeakPassword dispatches a state event
 * instead of an effect, and RequiredUserVerification reports a time-out.
 */
package app.password.sideeffect

import app.password3.PasswordAction
import app.password3.PasswordCreateState
import app.password3.PasswordEffect
import app.password3.PasswordInputEvent
import app.mvi.EffectHandler
import twofa.domain.SavePasswordUseCase
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.entity.exceptions.TwoFAException

internal class SavePasswordHandler(
    private val savePasswordUseCase: SavePasswordUseCase,
    private val eventDispatcher: EffectHandler<PasswordEffect>,
    private val stateUpdater: ActionDispatcher<PasswordCreateState, PasswordInputEvent>
) : SideEffect<PasswordAction.SavePasswordRequested> {
    override suspend fun handle(action: PasswordAction.SavePasswordRequested) {
        try {
            savePasswordUseCase(action.password)
            // Reached only when the use case returns without throwing; exception types not caught
            // below propagate to the caller.
            eventDispatcher.handleEffect(PasswordEffect.OpenSuccessScreen)
        } catch (e: CommonException) {
            eventDispatcher.handleEffect(PasswordEffect.ShowCommonError(e))
            return
        } catch (e: TwoFAException.HavePasswordAlready) {
            eventDispatcher.handleEffect(PasswordEffect.ShowCommonError(CommonException.SomethingWentWrongException()))
            return
        } catch (e: TwoFAException.WeakPassword) {
            stateUpdater.dispatch(PasswordInputEvent.SubmitPassword)
            return
        } catch (e: TwoFAException.RequiredUserVerification) {
            eventDispatcher.handleEffect(PasswordEffect.TimeOutError)
            return
        }
    }
}
