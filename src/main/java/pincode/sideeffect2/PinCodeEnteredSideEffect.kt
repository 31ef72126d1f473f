/*
 * Reacts to each pin entry by storing it through ActionDispatchLambda kind 0, and verifies it only
 * once the entered length equals digitsCount. Verification updates state first, then calls
 * ConfirmPinUseCase, and maps each caught failure type to its own state update and, except for an
 * invalid pin, an effect. Only a completed check emits AuthPinSuccess.
 */
package pincode.sideeffect2

import app.auth.verification.ConfirmPinUseCase
import app.di2.ModuleBlocks
import app.di5.ModuleDefinition
import app.functions.FeedFunctions
import app.functions.SwitchLambda
import app.pincode.ContentState
import app.video.repository.VideoModules
import auth.pincode2.AuthPinCodeState
import auth.pincode2.AuthPinEffect
import auth.pincode2.CodeEntered
import app.mvi.EffectHandler
import app.mvi.StateHolder
import udf.composite.SideEffect
import us.calrivo.auth.domain.entity.PasswordRequiredException
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.twofa.validation.domain.PinValidationException

class PinCodeEnteredSideEffect(
    private val confirmPinUseCase: ConfirmPinUseCase,
    private val eventDispatcher: EffectHandler<AuthPinEffect>,
    private val stateObservable: StateHolder<AuthPinCodeState>,
) : SideEffect<CodeEntered> {

    override suspend fun handle(action: CodeEntered) {
        // This update must come first, because the completeness check below reads the content
        // state it writes.
        stateObservable.update(ActionDispatchLambda(0, action) as (AuthPinCodeState) -> AuthPinCodeState)

        // Only a fully entered pin code is checked
        if (stateObservable.state.pinCodeState.contentState !is ContentState.SuccessState) {
            return
        }

        // Exceptions other than the four caught types propagate out of handle with only the
        // earlier state updates applied.
        try {
            stateObservable.update(ModuleBlocks(6) as (AuthPinCodeState) -> AuthPinCodeState)
            confirmPinUseCase.checkPin(action.arguments)
            eventDispatcher.handleEffect(AuthPinEffect.AuthPinSuccess)
        } catch (e: CommonException) {
            eventDispatcher.handleEffect(AuthPinEffect.AuthPinCommonError(e))
            stateObservable.update(FeedFunctions(2) as (AuthPinCodeState) -> AuthPinCodeState)
        } catch (e: PinValidationException.InvalidPin) {
            // An invalid pin produces no effect, only a state change.
            stateObservable.update(SwitchLambda(5) as (AuthPinCodeState) -> AuthPinCodeState)
        } catch (e: PinValidationException.ValidationLimitReached) {
            eventDispatcher.handleEffect(AuthPinEffect.AuthPinOpenPasswordScreen)
            stateObservable.update(VideoModules(1) as (AuthPinCodeState) -> AuthPinCodeState)
        } catch (e: PasswordRequiredException) {
            // A password-required failure is reported as a generic SomethingWentWrongException
            // error rather than opening the password screen.
            eventDispatcher.handleEffect(AuthPinEffect.AuthPinCommonError(CommonException.SomethingWentWrongException()))
            stateObservable.update(ModuleDefinition(2) as (AuthPinCodeState) -> AuthPinCodeState)
        }
    }
}
