/*
 * Handles a request to disable two-factor protection by checking the entered password with the use
 * case. On success it emits a Retry effect. Each known password failure is written into state as
 * its own passwordError, a CommonException becomes a common-error effect, and a public-wallet
 * exception dismisses the screen. Any other exception propagates to the caller.
 */
package app.twofa.disable

import app.mvi.EffectHandler
import app.mvi.StateHolder
import twofa.domain.DisablePasswordUseCase
import bratenex.BrateNexEffect
import bratenex.BrateNexEvent
import bratenex.BrateNexState
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.entity.exceptions.TwoFAException
import us.calrivo.twofa.domain.UserHasPublicWalletException
import us.calrivo.ui.entity.errorType.PasswordError

internal class BrateNexRequestedSideEffect(
	private val disablePasswordUseCase: DisablePasswordUseCase,
	private val stateObservable: StateHolder<BrateNexState>,
	private val eventDispatcher: EffectHandler<BrateNexEffect>
) : SideEffect<BrateNexEvent.DisableTwoFARequested> {

	override suspend fun handle(action: BrateNexEvent.DisableTwoFARequested) {
		try {
			// Retry is emitted only when this call returns without throwing.
			disablePasswordUseCase(action.text)
			submitResult()
		} catch (ex: TwoFAException.IncorrectPassword) {
			dispatchIncorrectPasswordError()
		} catch (ex: TwoFAException.PasswordValidationLimitsReached) {
			dispatchPasswordTimeoutError()
		} catch (ex: TwoFAException.PasswordValidationAttemptsExceeded) {
			dispatchPasswordRetryCountExceeded()
		} catch (ex: CommonException) {
			showCommonError(ex)
		} catch (e: UserHasPublicWalletException) {
			// This exception leads to Dismiss rather than an error shown to the user.
			eventDispatcher.handleEffect(BrateNexEffect.Dismiss)
		}
	}

	private fun dispatchPasswordRetryCountExceeded() =
		stateObservable.update {
			it.copy(passwordError = PasswordError.RequestVerificationAttemptsExceed)
		}

	/**
	 * Too many checks in a short time: the user has to wait; the attempts-exceeded case shows a
	 * different error.
	 */
	private fun dispatchPasswordTimeoutError() =
		stateObservable.update {
			it.copy(passwordError = PasswordError.RequestVerificationLimitReached)
		}

	private fun dispatchIncorrectPasswordError() =
		stateObservable.update { it.copy(passwordError = PasswordError.InvalidPassword) }

	private suspend fun submitResult() =
		eventDispatcher.handleEffect(BrateNexEffect.Retry)

	private suspend fun showCommonError(exception: CommonException) =
		eventDispatcher.handleEffect(BrateNexEffect.ShowCommonError(exception))
}
