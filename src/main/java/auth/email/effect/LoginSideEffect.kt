/*
 * Requests email authorization when a back action arrives, and reports progress through dispatched
 * state actions and one-off effects. Success restores the button and opens the confirm screen with
 * the email. Each known failure maps either to an error effect or to a field error plus a button
 * state.
 */
package auth.email.effect

import auth.email.AuthEmailAction
import auth.email.AuthEmailEffect
import auth.email.AuthEmailState
import auth.email.AuthEmailTrackingInfo
import auth.email.EmailAuthBackAction
import emailauth.RequestAuthorizationByEmailUseCase
import app.mvi.Action
import app.mvi.EffectHandler
import app.mvi.StateHolder
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.auth.domain.entity.AccountDeletedException
import us.calrivo.auth.domain.entity.EmailException
import us.calrivo.auth.email.controller.login.AuthEmailError
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.entity.exceptions.RequestVerificationAttemptsLimitReachedException
import us.calrivo.entity.exceptions.RequestVerificationLimitReachedException
import us.calrivo.ui.entity.button.ButtonState

/**
 * Holds the state writer, state reader, effect emitter, use case and tracking info. All of them
 * are used only inside execute.
 */
internal class LoginSideEffect(
    private val stateUpdater: ActionDispatcher<AuthEmailState, AuthEmailAction>,
    private val stateObservable: StateHolder<AuthEmailState>,
    private val eventDispatcher: EffectHandler<AuthEmailEffect>,
    private val requestAuthorizationByEmailUseCase: RequestAuthorizationByEmailUseCase,
    private val authEmailTrack: AuthEmailTrackingInfo,
) : SideEffect<EmailAuthBackAction> {
    override suspend fun handle(action: EmailAuthBackAction) {
        action.let {
            execute()
        }
    }

    @Suppress("TooGenericExceptionCaught")
    suspend fun execute() {
        // The email text is captured once before any suspension, so the same text goes to the use
        // case and to the confirm screen even if the state changes during the request.
        val input: String = stateObservable.getState().emailInputState.text
        // Tracking happens before the try block, so the event is logged even when the request
        // fails.
        authEmailTrack.analytics.track(authEmailTrack::backAction)
        try {
            stateUpdater.dispatch(
                sideAction = AuthEmailAction.Loading(
                    buttonState = ButtonState.LOADING,
                ),
            )
            // This call suspends until the request finishes. A throw skips the success steps and
            // goes to the first catch clause whose type matches, tried top to bottom. Any unlisted
            // exception propagates out of execute and leaves the button in LOADING.
            requestAuthorizationByEmailUseCase.invoke(
                email = input,
            )
            // The button returns to ACTIVE before the navigation effect is emitted.
            stateUpdater.dispatch(
                sideAction = AuthEmailAction.Loading(
                    buttonState = ButtonState.ACTIVE,
                ),
            )
            eventDispatcher.handleEffect(
                effect = AuthEmailEffect.OpenConfirmScreenAuth(
                    email = input,
                ),
            )
        } catch (e: CommonException) {
            // Generic failures appear as an error effect rather than a field error, and the button
            // is reset to ACTIVE.
            eventDispatcher.handleEffect(
                AuthEmailEffect.ShowError(e),
            )
            stateUpdater.dispatch(
                sideAction = AuthEmailAction.Loading(
                    buttonState = ButtonState.ACTIVE,
                ),
            )
        } catch (e: AccountDeletedException) {
            // For a deleted account, the field error is shown and the button ends DISABLED.
            stateUpdater.dispatch(
                sideAction = AuthEmailAction.FieldErrorUpdate(
                    errorType = AuthEmailError.ACCOUNT_DELETED,
                ),
            )
            stateUpdater.dispatch(
                sideAction = AuthEmailAction.Loading(buttonState = ButtonState.DISABLED),
            )
        } catch (e: RequestVerificationLimitReachedException) {
            // Both limit exceptions show a field error but leave the button ACTIVE.
            stateUpdater.dispatch(
                sideAction = AuthEmailAction.FieldErrorUpdate(
                    errorType = AuthEmailError.VERIFICATION_CODE_LIFETIME,
                ),
            )
            stateUpdater.dispatch(
                sideAction = AuthEmailAction.Loading(buttonState = ButtonState.ACTIVE),
            )
        } catch (e: EmailException.EmailBannedException) {
            // For banned and invalid emails, the button is set to DISABLED before the field error,
            // the reverse of the order in the other field-error branches. An invalid email, for
            // example, ends with INVALID_EMAIL shown and a disabled button.
            stateUpdater.dispatch(
                sideAction = AuthEmailAction.Loading(
                    buttonState = ButtonState.DISABLED,
                ),
            )
            stateUpdater.dispatch(
                sideAction = AuthEmailAction.FieldErrorUpdate(
                    errorType = AuthEmailError.EMAIL_BANNED,
                ),
            )
        } catch (e: EmailException.InvalidEmailException) {
            stateUpdater.dispatch(
                sideAction = AuthEmailAction.Loading(
                    buttonState = ButtonState.DISABLED,
                ),
            )
            stateUpdater.dispatch(
                sideAction = AuthEmailAction.FieldErrorUpdate(
                    errorType = AuthEmailError.INVALID_EMAIL,
                ),
            )
        } catch (e: RequestVerificationAttemptsLimitReachedException) {
            stateUpdater.dispatch(
                sideAction = AuthEmailAction.FieldErrorUpdate(
                    errorType = AuthEmailError.REQUEST_VERIFICATION_LIMIT_REACHED,
                ),
            )
            stateUpdater.dispatch(
                sideAction = AuthEmailAction.Loading(
                    buttonState = ButtonState.ACTIVE,
                ),
            )
        }
    }
}
