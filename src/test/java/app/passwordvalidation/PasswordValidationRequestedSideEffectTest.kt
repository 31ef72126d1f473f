/*
 * Runs PasswordValidationRequestedSideEffect once per scenario and checks what ends up in the
 * state holder and in the collected effects. The repository here is an object whose hash returns
 * or throws whatever each test passes to run. State changes go through an ActionDispatcher bound
 * to the in-memory Holder with the real PasswordReducer, so the field error and button state
 * asserted are the reducer's own output. Effects land in the shared effects list, and each test
 * reads holder.current and effects after run returns.
 */
package app.passwordvalidation

import app.mvi.EffectHandler
import app.mvi.StateHolder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import password.PasswordRepository
import password.validation2.PasswordAction
import password.validation2.PasswordEvent
import password.validation2.PasswordReducer
import password.validation2.PasswordResult
import password.validation2.PasswordValidationState
import udf.composite.ActionDispatcher
import ui.password.PasswordInputState
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.entity.exceptions.TwoFAException
import us.calrivo.ui.entity.button.ButtonState
import us.calrivo.ui.entity.errorType.PasswordError

/**
 * The 2FA password check: the server's answer leaves the screen as a Success effect, the known
 * refusals become field errors through the screen's reducer, other failures an error effect.
 */
class PasswordValidationRequestedSideEffectTest {

    /**
     * StateHolder backed by one field; update applies its function at once, so holder.current
     * shows every change as soon as handle returns.
     */
    private class Holder(var current: PasswordValidationState) : StateHolder<PasswordValidationState> {
        override fun getState() = current
        override fun setState(newState: PasswordValidationState) { current = newState }
        override fun update(update: (PasswordValidationState) -> PasswordValidationState) { current = update(current) }
    }

    /**
     * JUnit 4 makes a new instance for each test method, so the list starts empty per test but
     * collects across all run calls inside one test.
     */
    private val effects = ArrayList<PasswordResult>()

    /**
     * Starts from "secret" typed, the button ACTIVE and no error, handles one
     * ValidationRequested("secret") and returns the holder; answer replaces the repository's hash,
     * so it can return a value or throw.
     */
    private fun run(answer: (String) -> String): Holder = runBlocking {
        val holder = Holder(
            PasswordValidationState(
                passwordInputState = PasswordInputState("secret", false, false),
                proceedButtonState = ButtonState.ACTIVE,
                passwordError = null,
                screenName = "Password_Validation",
            )
        )
        // Actions pass through a new PasswordReducer, so the asserted error mapping and DISABLED
        // button come from the screen's reducer, not from the side effect itself.
        val sideEffect = PasswordValidationRequestedSideEffect(
            stateUpdater = ActionDispatcher<PasswordValidationState, PasswordAction>(holder) { action ->
                PasswordReducer()(this, action)
            },
            eventDispatcher = object : EffectHandler<PasswordResult> {
                override suspend fun handleEffect(effect: PasswordResult) { effects += effect }
            },
            passwordRepository = object : PasswordRepository {
                override suspend fun hash(password: String) = answer(password)
            },
        )
        // runBlocking waits for the suspending handle, so all state updates and effects are done
        // before the holder is returned.
        sideEffect.handle(PasswordEvent.ValidationRequested("secret"))
        holder
    }

    @Test
    fun acceptedPasswordSendsItsHash() {
        // For "secret" the hash is "2fa-id-for-secret", and the Success effect must carry exactly
        // that string.
        val holder = run { password -> "2fa-id-for-$password" }
        assertEquals(listOf(PasswordResult.Success("2fa-id-for-secret")), effects)
        assertNull(holder.current.passwordError)
    }

    @Test
    fun refusalsBecomeFieldErrorsAndDisableTheButton() {
        val cases = listOf(
            TwoFAException.IncorrectPassword() to PasswordError.InvalidPassword,
            TwoFAException.PasswordValidationLimitsReached() to PasswordError.RequestVerificationLimitReached,
            TwoFAException.PasswordValidationAttemptsExceeded() to PasswordError.RequestVerificationAttemptsExceed,
        )
        // Each refusal gets a fresh holder but the same effects list, so the check after the loop
        // covers all three runs.
        for ((refusal, error) in cases) {
            val holder = run { throw refusal }
            assertEquals(error, holder.current.passwordError)
            assertEquals(ButtonState.DISABLED, holder.current.proceedButtonState)
        }
        assertTrue(effects.isEmpty())
    }

    @Test
    fun otherFailuresGoOutAsErrorEffect() {
        // An exception outside the three refusals: it must come out as PasswordException holding
        // this same instance, with no field error set.
        val failure = CommonException.SomethingWentWrongException()
        val holder = run { throw failure }
        assertEquals(listOf(PasswordResult.PasswordException(failure)), effects)
        assertNull(holder.current.passwordError)
    }
}
