@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.twofa

import androidx.compose.ui.semantics.SemanticsNode
import app.alerts.AlertDialogFragment
import app.data.DataSource
import app.mvi.Action
import app.onboarding3.OnboardingClick
import app.onboarding3.ToggleAction
import app.repository.api.ActionHandler
import app.session.SessionEntity
import app.store.JetpackStatefulStore
import app.twofa.contract.BrateNexInfo
import app.twofa.contract.InitializeScreenAction
import app.twofa.contract.TwoFaEvent
import bratenex.BrateNexEffect
import bratenex.BrateNexEvent
import bratenex.BrateNexState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.TypeQualifier
import server.AppServerStandIn
import us.calrivo.app.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.click
import us.calrivo.app.launcher.idle
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.nodes
import us.calrivo.app.launcher.texts
import us.calrivo.app.twofa.disable.BrateNexFragment
import us.calrivo.app.twofa.settings.TwoFASettingsFragment
import us.calrivo.entity.DataFetchStrategy
import us.calrivo.ui.entity.errorType.PasswordError
import us.calrivo.twofa.controller.settings.PinState

/**
 * The two-factor settings sheet as the started program binds it (app.sideeffects.StateUpdateLambda case 6), against
 * the server stand-in: it opens over the main screen with the user's two-factor state, asks before turning it off, its
 * link opens the two-factor page, and the switch asks what comes next; then the disable screen (app/di/TwoFaModules.kt).
 */
class TwoFaSettingsJobTest : ProgramTest() {

    @Before
    fun startTheProgram() {
        program.startKoin()
    }

    private fun openSheetAs(user: AppServerStandIn.User): JetpackStatefulStore<Action, BrateNexInfo, TwoFaEvent> {
        server.users[user.id] = user
        val koin = GlobalContext.get()
        runBlocking {
            koin.get<ActionHandler>().process(SessionEntity(server.signIn(user.id), "refresh", user.id))
            // The signed-in user's profile as the profile tab loads it; the sheet reads it from the cache.
            koin.get<DataSource>().fetchData(DataFetchStrategy.REMOTE_FIRST)
        }
        val scope = koin.createScope("sheet-${user.id}", TypeQualifier(TwoFASettingsFragment::class))
        return scope.get()
    }

    private fun JetpackStatefulStore<*, *, TwoFaEvent>.nextEvent() = runBlocking { withTimeout(2_000) { eventDispatcher.flow.first() } }

    @Test
    fun theSheetOpensOverTheMainScreen_turningTwoFactorOffAsksFirst() {
        val app = program.app
        val activity = program.launchMain()
        // The start opens a guest session (app.deeplink.DeeplinkEffectHandler); the user signs in after it.
        idleUntil { runBlocking { GlobalContext.get().get<ActionHandler>().handle() }.isNotEmpty() }
        openSheetAs(AppServerStandIn.User("me", "me", "Me", null, is2faEnabled = true, twoFaPassword = "secret"))
        activity.findNavController().navigate(R.id.twoFASettingsFragment)
        idle(20)
        assertEquals(R.id.twoFASettingsFragment, activity.findNavController().currentDestination?.id)
        val sheet = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<TwoFASettingsFragment>().single()
        assertTrue(sheet.requireDialog().isShowing)
        fun nodes() = nodes(sheet.requireView())
        fun text(node: SemanticsNode) = node.texts.joinToString()
        val texts = nodes().map(::text)
        // On resume the sheet has read the user's two-factor state: on, with no PIN yet.
        val expected = listOf(R.string.twofa_settings_title, R.string.two_fa_settings_switch, R.string.two_fa_settings_disable, R.string.security_create_pin)
        assertTrue("$texts", texts.containsAll(expected.map(app::getString)))
        nodes().first { text(it) == app.getString(R.string.two_fa_settings_disable) }.click()
        idle(20)
        val alert = sheet.childFragmentManager.fragments.plus(activity.supportFragmentManager.fragments).filterIsInstance<AlertDialogFragment>().single()
        assertEquals(app.getString(R.string.two_fa_disable_alert_title), alert.title)
    }

    @Test
    fun theHowItWorksLinkOpensTheTwoFactorPage() = runBlocking {
        val store = openSheetAs(AppServerStandIn.User("me", "me", "Me", null))
        store.handleAction(OnboardingClick)
        val link = store.nextEvent()
        assertTrue("$link", link is TwoFaEvent.OpenWebLink && link.url.isNotBlank())
    }

    @Test
    fun openingShowsTwoFactorOnWithAPinToCreate_theSwitchThenAsksToTurnItOff() = runBlocking {
        val store = openSheetAs(AppServerStandIn.User("me", "me", "Me", null, is2faEnabled = true, twoFaPassword = "secret"))
        store.handleAction(InitializeScreenAction)
        assertEquals(BrateNexInfo(isCardsBound = false, isPinEnabled = true, pinState = PinState.CreateAvailable), store.stateObservable.getState())
        store.handleAction(ToggleAction)
        assertEquals(TwoFaEvent.NavigateToSettings, store.nextEvent())
    }

    @Test
    fun withTwoFactorOffAndNoEmailTheSwitchStartsByAddingOne() = runBlocking {
        val store = openSheetAs(AppServerStandIn.User("you", "you", "You", null))
        store.handleAction(InitializeScreenAction)
        assertEquals(PinState.NoTwoFa, store.stateObservable.getState().pinState)
        store.handleAction(ToggleAction)
        assertEquals(TwoFaEvent.AddEmail, store.nextEvent())
    }

    @Test
    fun theDisableScreenTurnsTwoFactorOffWithTheRightPasswordOnly() = runBlocking {
        openSheetAs(AppServerStandIn.User("me", "me", "Me", null, is2faEnabled = true, twoFaPassword = "secret"))
        val scope = GlobalContext.get().createScope("disable", TypeQualifier(BrateNexFragment::class))
        val store = scope.get<JetpackStatefulStore<BrateNexEvent, BrateNexState, BrateNexEffect>>()
        store.handleAction(BrateNexEvent.PasswordTextChanged("guess"))
        store.handleAction(BrateNexEvent.DisableTwoFARequested("guess"))
        assertEquals("guess", store.stateObservable.getState().passwordInputState.text)
        assertEquals(PasswordError.InvalidPassword, store.stateObservable.getState().passwordError)
        assertTrue(server.users.getValue("me").is2faEnabled)

        store.handleAction(BrateNexEvent.DisableTwoFARequested("secret"))
        assertEquals(BrateNexEffect.Retry, withTimeout(2_000) { store.eventDispatcher.flow.first() })
        assertEquals(false, server.users.getValue("me").is2faEnabled)
    }
}
