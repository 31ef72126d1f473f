/*
 * Watches the verification code the user types and, once it reaches the expected length, submits
 * it with the stored email to add that address to the current user's profile. Each keystroke is
 * first written into the shared state, and the submit step then reads email, length, and flow
 * flags back from that state. A successful submit refreshes the profile from the remote source and
 * emits finish effects, while failures put the field back into an editable or invalid state.
 */
package app.functions

import codeinput.EmailFieldState
import usecase.GetCurrentUserIdUseCase
import email.verification.presentation.EmailAddEffect
import email.verification.presentation.EnterEmailCodeState
import email.verification.presentation.UpdateCode
import app.profile.remote.ProfileRemoteSource
import kotlinx.coroutines.delay
import app.myprofile.domain.UpdateMyProfileUseCase
import udf.composite.SideEffect
import app.mvi.EffectHandler
import app.mvi.StateHolder
import us.calrivo.email.add.domain.EmailAddException
import us.calrivo.entity.DataFetchStrategy
import us.calrivo.entity.exceptions.CommonException

class EmailAddHandler(
    private val stateObservable: StateHolder<EnterEmailCodeState>,
    private val emailAddRepository: ProfileRemoteSource,
    private val eventDispatcher: EffectHandler<EmailAddEffect>,
    private val getCurrentUserIdUseCase: GetCurrentUserIdUseCase,
    private val updateMyProfileUseCase: UpdateMyProfileUseCase,
) : SideEffect<UpdateCode> {

    /**
     * Runs on every code change, so partial codes only update the text and return early.
     */
    override suspend fun handle(action: UpdateCode) {
        stateObservable.update { it.copy(codeInputState = it.codeInputState.copy(text = action.code)) }

        // Compares against the configured code length after the update, e.g. with length 6, "1234"
        // returns here and "123456" goes on to submit.
        if (action.code.length != stateObservable.getState().codeInputState.length) {
            return
        }

        // short pause once the code is complete, before submitting it
        delay(300L)

        submitEmail(stateObservable.getState().email, action.code)
    }

    /**
     * Catch clauses are tried in order, so a CommonException and an invalid-code exception each
     * get their own handling before the broader EmailAddException clause.
     */
    private suspend fun submitEmail(
        email: String,
        verificationCode: String,
    ) {
        try {
            // The field shows Loading until one of the catch clauses replaces it.
            stateObservable.update { it.copy(codeInputState = it.codeInputState.copy(emailFieldState = EmailFieldState.Loading)) }
            // A missing user id is replaced rather than aborting, so the request is still sent.
            val userId = getCurrentUserIdUseCase.execute() ?: ""
            emailAddRepository.fetchUserWithToken(userId, verificationCode, email)
            // The profile refresh runs only after the add call returns; if it throws, the same
            // catch clauses handle it.
            updateMyProfileUseCase.invoke(DataFetchStrategy.REMOTE_FIRST)
            // State is read again here because it may have changed during the suspending calls
            // above.
            val isTwoFAFlow = stateObservable.getState().isTwoFAFlow
            if (isTwoFAFlow) {
                eventDispatcher.handleEffect(EmailAddEffect.FinishEmailAddForTwoFAFlow(stateObservable.getState().isExternalFlow))
            } else {
                // The flow is finished before the success snack is requested.
                eventDispatcher.handleEffect(EmailAddEffect.FinishEmailAddFlow)
                eventDispatcher.handleEffect(EmailAddEffect.ShowAddEmailSuccessSnack)
            }
        } catch (e: CommonException) {
            // Returning the field to an editable state clears Loading so the user can retry.
            stateObservable.update { it.copy(codeInputState = it.codeInputState.copy(emailFieldState = EmailFieldState.EmailField(true))) }
            eventDispatcher.handleEffect(EmailAddEffect.ShowCommonError(e))
        } catch (e: EmailAddException.VerificationCodeInvalidException) {
            // An invalid code marks the field Invalid and emits no error effect.
            stateObservable.update { it.copy(codeInputState = it.codeInputState.copy(emailFieldState = EmailFieldState.Invalid(true))) }
        } catch (e: EmailAddException) {
            stateObservable.update { it.copy(codeInputState = it.codeInputState.copy(emailFieldState = EmailFieldState.EmailField(true))) }
            eventDispatcher.handleEffect(EmailAddEffect.ShowEmailAddError(e))
        }
    }
}
