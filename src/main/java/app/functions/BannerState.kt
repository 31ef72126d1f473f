package app.functions

import email.verification.presentation.EnterEmailCodeState
import kotlin.time.Duration

/**
 * One tick of the resend countdown: puts the time still left into the email-code screen state.
 */
class BannerState(private val remaining: Duration) : (EnterEmailCodeState) -> EnterEmailCodeState {
    override fun invoke(state: EnterEmailCodeState): EnterEmailCodeState = state.copy(timerValue = remaining)
}
