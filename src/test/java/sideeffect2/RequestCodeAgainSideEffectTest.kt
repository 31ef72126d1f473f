/*
 * Drives one resend request through RequestCodeAgainSideEffect. The reducer behind an
 * ActionDispatcher, the scrypt hash use case and a timer manager are real; the network fetch, the
 * effect sink, tracking and logging are fakes. The fetch records what it was sent and then fails,
 * so the test can check both the outgoing request and how the failure is folded back into state.
 * Holder is passed both to the reducer's dispatcher and as the side effect's stateObservable, so
 * the email the side effect reads and the state the assertions read are one object.
 */
package sideeffect2

import analytics.events.EventBuilder
import analytics.events.Tracker
import app.auth.entity.ScryptParams
import app.auth.verification.ScryptAuthHashUseCase
import app.auth.verification.TrackerHolder
import app.logging.Logger2
import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.social.SessionChecker
import auth.email.codeconfirm.AuthEmailCodeConfirmAction
import auth.email.codeconfirm.AuthEmailCodeConfirmEffect
import auth.email.codeconfirm.AuthEmailCodeConfirmReducer
import auth.email.codeconfirm.AuthEmailCodeConfirmState
import auth.email.codeconfirm.NoOpIntent
import auth.email.codeconfirm.ScreenTrack
import codeinput.CodeInputState
import codeinput.EmailFieldState
import emailauth.RequestAuthorizationByEmailUseCase
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import social.auth.data.ScryptHashCalculator
import sources.ValueFetcher
import timer.CoroutineTimer
import timer.DurationTimerManager
import jobs.JobStore
import udf.composite.ActionDispatcher
import us.calrivo.auth.domain.entity.EmailException
import us.calrivo.auth.email.controller.confirm.AuthEmailCodeConfirmError
import us.calrivo.auth.email.controller.login.AuthEmailError
import us.calrivo.ui.entity.button.ButtonState

/**
 * Asking for the email code again sends the screen's email with a fresh scrypt hash; when the
 * server says the email is banned, the screen shows that error, clears the code, makes resend
 * available again and puts focus back on the code input.
 */
class RequestCodeAgainSideEffectTest {

    /**
     * Mutable state holder. update applies the function to the current value and stores the
     * result, so each reducer change is visible at once through current.
     */
    private class Holder(var current: AuthEmailCodeConfirmState) : StateHolder<AuthEmailCodeConfirmState> {
        override fun getState() = current
        override fun setState(newState: AuthEmailCodeConfirmState) { current = newState }
        override fun update(update: (AuthEmailCodeConfirmState) -> AuthEmailCodeConfirmState) { current = update(current) }
    }

    /**
     * Counts track calls without running the event builder; invoke forwards to track, so both call
     * styles are counted the same way.
     */
    private val tracker = object : Tracker {
        var count = 0
        override fun track(buildEvent: EventBuilder.() -> Unit) { count++ }
        override fun invoke(buildEvent: EventBuilder.() -> Unit) = track(buildEvent)
    }

    /**
     * Logger that discards everything; it is here only because ScryptHashCalculator takes one.
     */
    private val log = object : Logger2 {
        override fun logException(th: Throwable) = Unit
        override suspend fun sendForceError(throwable: Throwable) = Unit
        override fun logMessage(message: String) = Unit
        override suspend fun sendForceMessage(message: String) = Unit
        override fun logWarning(message: String) = Unit
    }

    @Test
    fun bannedEmailShowsItsErrorAndReenablesResend() = runBlocking {
        // Starts with a partly typed code "12" and a disabled resend button. This lets the
        // assertions see the code cleared and the button turned active by the failure path.
        val holder = Holder(
            AuthEmailCodeConfirmState(
                email = "ann@mail.test",
                error = AuthEmailCodeConfirmError.NONE,
                authEmailError = AuthEmailError.NONE,
                resendCodeButtonState = ButtonState.DISABLED,
                timerValue = Duration.ZERO,
                codeInputState = CodeInputState("12", 6, EmailFieldState.EmailField(true)),
                screenName = "email_code",
            )
        )
        // Each pair is the email and hash the use case passed to the fetch, in call order.
        val sent = ArrayList<Pair<String, String>>()
        // Every fetch records its arguments first and then throws EmailBannedException, so the
        // side effect's banned-email error path is the one exercised.
        val emailAuth = object : ValueFetcher {
            override suspend fun fetch(email: String, hash: String): Any? {
                sent += email to hash
                throw EmailException.EmailBannedException
            }
        }
        // Collects every effect the side effect dispatches, so the final check can require exactly
        // one.
        val effects = ArrayList<AuthEmailCodeConfirmEffect>()
        // The timer manager runs on Dispatchers.Default under a SupervisorJob, so a failing child
        // coroutine does not cancel the scope's other jobs.
        val sideEffect = RequestCodeAgainSideEffect(
            timerManager = DurationTimerManager(
                CoroutineTimer(), JobStore.CoroutineJob(), CoroutineScope(SupervisorJob() + Dispatchers.Default),
            ),
            stateUpdater = ActionDispatcher<AuthEmailCodeConfirmState, AuthEmailCodeConfirmAction>(holder) { action ->
                AuthEmailCodeConfirmReducer()(this, action)
            },
            eventDispatcher = object : EffectHandler<AuthEmailCodeConfirmEffect> {
                override suspend fun handleEffect(effect: AuthEmailCodeConfirmEffect) { effects += effect }
            },
            requestAuthorizationByEmailUseCase = RequestAuthorizationByEmailUseCase(
                emailAuth,
                ScryptAuthHashUseCase(
                    ScryptHashCalculator(log),
                    SessionChecker { ScryptParams("challenge-1", "salt-1", 16, 1, 1, 8) },
                    TrackerHolder(tracker),
                ),
            ),
            stateObservable = holder,
            authEmailCodeConfirmTrack = ScreenTrack(tracker, "email_code"),
        )

        // The assertions read results straight after handle returns, with no waiting. They rely on
        // the request, the state update and the effect all finishing within this call.
        sideEffect.handle(NoOpIntent)

        assertEquals("ann@mail.test", sent.single().first)
        // The hash is checked only for shape: exactly 16 lowercase hexadecimal characters,
        // produced from the parameters supplied through SessionChecker.
        assertTrue(sent.single().second.matches(Regex("[0-9a-f]{16}")))
        assertEquals(AuthEmailError.EMAIL_BANNED, holder.current.authEmailError)
        assertEquals(ButtonState.ACTIVE, holder.current.resendCodeButtonState)
        assertEquals("", holder.current.codeInputState.text)
        // A second effect, or none, would fail this list comparison.
        assertEquals(listOf<AuthEmailCodeConfirmEffect>(AuthEmailCodeConfirmEffect.FocusOnCodeInput), effects)
    }
}
