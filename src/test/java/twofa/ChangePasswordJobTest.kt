/*
 * Builds the change-password store the way the screen would, with a fake TwoFaRepository standing
 * in for the server. The test sends text and click actions, then reads state from stateObservable
 * and effects from the event dispatcher's flow, each with a two-second limit. Each test gives the
 * server one outcome, either success or a specific exception. It then checks where that outcome
 * appears: on a field's error flag, on the save button or in a dispatched effect.
 */
package twofa

import app.password2.ChangePasswordHandler
import app.password2.DispatchEventSideEffect
import app.password2.PasswordStateSideEffect
import app.store.JetpackStatefulStore
import app.store.ObservableState
import app.store.buildStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import password.validation.PasswordValidationEntity
import twofa.domain.TwoFaRepository
import twofa.domain.UpdateCredentialsUseCase
import twofa.password.PasswordChangeState
import twofa.password.PasswordInputAction
import twofa.password.PasswordReducer
import twofa.password.PasswordSaveEffect
import twofa.password.PasswordTextAction
import udf.composite.ActionDispatcher
import ui.password.PasswordInputState
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.entity.exceptions.TwoFAException
import us.calrivo.ui.entity.button.ButtonState

/** The change-password screen's store: the typed old password is saved through the 2FA repository, and each answer lands where the screen shows it. */
class ChangePasswordJobTest {

    /** The server's side of the job: records each update and answers with [failure], if any. */
    private class Server(val failure: Exception?) : TwoFaRepository {
        /**
         * Old and new password of each update call, in call order.
         */
        val updates = mutableListOf<Pair<String, String>>()
        /**
         * A call to either of the other repository methods throws IllegalStateException, which
         * fails the job.
         */
        override suspend fun savePassword(password: String) = error("not part of this job")
        override suspend fun deletePassword(password: String) = error("not part of this job")
        /**
         * Records the call before throwing, so a failed save still shows what was sent.
         */
        override suspend fun updatePassword(oldPassword: String, newPassword: String) {
            updates += oldPassword to newPassword
            failure?.let { throw it }
        }
    }

    /**
     * state is one ObservableState shared by the reducer's ActionDispatcher and
     * ChangePasswordHandler, so the handler reads the text the reducer wrote. events is given both
     * to the handler and to DispatchEventSideEffect.
     */
    private fun store(server: Server): JetpackStatefulStore<PasswordTextAction, PasswordChangeState, PasswordSaveEffect> =
        buildStore {
            // One empty, error-free input state is used for all three fields.
            val empty = PasswordInputState("", false, false)
            state = ObservableState(PasswordChangeState(empty, empty, empty, ButtonState.DISABLED, PasswordValidationEntity(), "Change_Password"))
            val toState = ActionDispatcher<PasswordChangeState, PasswordInputAction>(state, PasswordReducer())
            actionQueue.addSideEffects(
                PasswordStateSideEffect(toState),
                ChangePasswordHandler(UpdateCredentialsUseCase(server), events, state, toState),
                DispatchEventSideEffect(events),
            )
        }

    /**
     * Waits up to 2 s for the next effect; a missing effect fails with a timeout instead of
     * hanging the test.
     */
    private fun JetpackStatefulStore<*, *, PasswordSaveEffect>.nextEffect() =
        runBlocking { withTimeout(2_000) { eventDispatcher.flow.first() } }

    @Test
    fun savingSendsTheTypedOldPasswordAndReportsSuccess() = runBlocking {
        val server = Server(failure = null)
        val store = store(server)
        store.handleAction(PasswordTextAction.OldPasswordTextChanged("old-secret"))
        assertEquals("old-secret", store.stateObservable.getState().oldPasswordState.text)

        store.handleAction(PasswordTextAction.SaveClicked)
        // Only the old field was typed, so the new password sent is the empty string from the
        // initial state.
        assertEquals(listOf("old-secret" to ""), server.updates)
        assertEquals(PasswordSaveEffect.ShowSuccess, store.nextEffect())

        // Cancel needs no server call and comes out as NavigateBack.
        store.handleAction(PasswordTextAction.CancelClicked)
        assertEquals(PasswordSaveEffect.NavigateBack, store.nextEffect())
    }

    @Test
    fun eachRefusalLandsOnTheFieldOrMessageItConcerns() = runBlocking {
        // IncorrectPassword flags the old field and turns save off, while the new-password field
        // stays clear.
        val wrongOld = store(Server(TwoFAException.IncorrectPassword()))
        wrongOld.handleAction(PasswordTextAction.OldPasswordTextChanged("old-secret"))
        wrongOld.handleAction(PasswordTextAction.SaveClicked)
        with(wrongOld.stateObservable.getState()) {
            assertTrue(oldPasswordState.isError)
            assertFalse(firstInputState.isError)
            assertEquals(ButtonState.DISABLED, saveButtonState)
        }

        // WeakPassword flags the first new-password field instead, even though nothing was typed
        // there.
        val weakNew = store(Server(TwoFAException.WeakPassword()))
        weakNew.handleAction(PasswordTextAction.SaveClicked)
        assertTrue(weakNew.stateObservable.getState().firstInputState.isError)
        assertFalse(weakNew.stateObservable.getState().oldPasswordState.isError)

        // Any other failure is passed on unchanged inside ShowCommonError; the comparison uses
        // this same instance.
        val failure = CommonException.SomethingWentWrongException()
        val broken = store(Server(failure))
        broken.handleAction(PasswordTextAction.SaveClicked)
        assertEquals(PasswordSaveEffect.ShowCommonError(failure), broken.nextEffect())
    }

    @Test
    fun tooManyAttemptsEndTheLoading() = runBlocking {
        // This refusal changes no field in the test's view and only ends the loading state.
        val store = store(Server(TwoFAException.PasswordValidationAttemptsExceeded()))
        store.handleAction(PasswordTextAction.SaveClicked)
        assertEquals(PasswordSaveEffect.HideLoading, store.nextEffect())
    }
}
