package app.logout

import androidx.lifecycle.viewModelScope
import app.actions.Action
import app.mvi.UiEffect
import app.payment.SupportViewModel
import app.repository.api.ActionHandler
import app.session.SessionEntity
import app.settings.ProfileSettingsEffect
import app.store.JetpackStatefulStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.robolectric.shadows.ShadowLooper
import server.AppServerStandIn
import timer.ValueHolder
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.ui.entity.navigation.ProfileSettingsNavAction

/**
 * Signing out as the started program does it: the profile settings view model's store gets the log-out dialog's
 * confirm action; the server's session is ended, the user's local data is wiped, a fresh device session is stored
 * and the screen is sent home.
 */
class LogOutTest : ProgramTest() {

    private lateinit var token: String

    /** Starts the program signed in as "me"; returns the settings store and the send action its view model's scope has. */
    private fun signedInSettings(): Pair<JetpackStatefulStore<app.mvi.Action, *, UiEffect>, Any> = runBlocking {
        val koin = program.startKoin()
        program.startWorkManager()
        server.users["me"] = AppServerStandIn.User("me", "me", "Me", "bio")
        token = server.signIn("me")
        koin.get<ActionHandler>().process(SessionEntity(token, "unused", "me"))
        val viewModel = koin.get<SupportViewModel> { parametersOf(ProfileSettingsNavAction.None) }
        val store = viewModel.scope.get<JetpackStatefulStore<app.mvi.Action, *, UiEffect>>()
        store to store.getSendAction(viewModel.viewModelScope)
    }

    /** Presses the log-out dialog's confirm button and waits for the screen's answer. */
    private fun confirmLogOut(store: JetpackStatefulStore<app.mvi.Action, *, UiEffect>, sendAction: Any): UiEffect = runBlocking {
        Action(1, sendAction)()
        withTimeout(10_000) {
            store.eventDispatcher.flow.first { it is ProfileSettingsEffect.GoHome || it is ProfileSettingsEffect.ShowLogoutError || it is ProfileSettingsEffect.ShowCommonError }
        }.also { ShadowLooper.idleMainLooper() }
    }

    @Test
    fun theLogOutDialogsConfirmSignsOutToAFreshDeviceSession() = runBlocking {
        val (store, sendAction) = signedInSettings()
        val videos = GlobalContext.get().get<ValueHolder<Any?>>(named("LOCAL_VIDEOS_CACHE")).apply { set(listOf("v1")) }

        assertEquals(ProfileSettingsEffect.GoHome, confirmLogOut(store, sendAction))
        assertTrue(server.requests.any { it.method == "DELETE" && it.url.endsWith("v3/auth/session") && it.getHeader("Authorization") == "Bearer $token" })
        val fresh = GlobalContext.get().get<ActionHandler>().handle().single()
        assertNull(fresh.userId)
        assertNotEquals(token, fresh.accessToken)
        assertNull(videos.get())
    }

    @Test
    fun withTheServerOutOfReachTheScreenShowsTheLogOutErrorAndTheUserStaysSignedIn() = runBlocking {
        val (store, sendAction) = signedInSettings()
        server.shutdown()

        // A refused connection is no unknown host, so it is not shown as the network error.
        assertEquals(ProfileSettingsEffect.ShowLogoutError, confirmLogOut(store, sendAction))
        assertEquals("me", GlobalContext.get().get<ActionHandler>().handle().single().userId)
    }
}
