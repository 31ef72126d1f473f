/*
 * Drives the two-factor settings sheet inside the started program against the test server, either
 * through the UI or straight through its store. Each test first calls openSheetAs, which registers
 * the user, signs them in and loads their profile. The UI tests then launch the main activity,
 * open the sheet from the profile settings by pressing visible texts, and poll the nav
 * controller's current destination with idleUntil. They check the outcome through the
 * "settings_nav_actions" back-stack argument and the server's user record. The store tests send
 * actions to a store resolved from a Koin scope and read its state or its first event.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.twofa

import android.view.View
import us.calrivo.app.main.android.MainActivity
import us.calrivo.ui.entity.navigation.ProfileSettingsNavAction
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import app.alerts.AlertDialogFragment
import app.data.DataSource
import app.mvi.Action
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
import us.calrivo.app.launcher.allFragments
import us.calrivo.app.launcher.idle
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.nodes
import us.calrivo.app.launcher.press
import us.calrivo.app.launcher.pressInTopWindow
import us.calrivo.app.launcher.tap
import us.calrivo.app.launcher.texts
import us.calrivo.app.launcher.views
import us.calrivo.app.twofa.disable.BrateNexFragment
import us.calrivo.app.twofa.settings.TwoFASettingsFragment
import us.calrivo.entity.DataFetchStrategy
import us.calrivo.ui.entity.errorType.PasswordError
import us.calrivo.twofa.controller.settings.PinState

/**
 * The two-factor settings sheet as the started program binds it (app.sideeffects.StateUpdateLambda case 6), against
 * the server stand-in, opened by the profile settings' two-factor row: turning it off asks first, then the disable
 * screen takes the password; its link opens the two-factor page; creating or changing the PIN goes through the password
 * check (app/di/PasswordValidationModule.kt) and the PIN screens back to the settings; the switch asks what comes next.
 */
class TwoFaSettingsJobTest : ProgramTest() {

    /**
     * Starts Koin before every test, because openSheetAs and the store tests resolve everything
     * through GlobalContext.
     */
    @Before
    fun startTheProgram() {
        program.startKoin()
    }

    /**
     * Puts the user into the server's map, then signs in through the real ActionHandler and
     * fetches the profile, in that order, so the profile request runs with a session. Finally it
     * resolves the sheet's store from a new scope qualified by TwoFASettingsFragment. The scope id
     * carries the user id so each user gets its own scope. The UI tests ignore the returned store
     * and call this only for the signed-in, cached-profile state it leaves.
     */
    private fun openSheetAs(user: AppServerStandIn.User): JetpackStatefulStore<Action, BrateNexInfo, TwoFaEvent> {
        server.users[user.id] = user
        val koin = GlobalContext.get()
        runBlocking {
            // The session takes the access token that the server's signIn returns and the user's
            // id. The refresh token is a fixed text.
            koin.get<ActionHandler>().process(SessionEntity(server.signIn(user.id), "refresh", user.id))
            // The signed-in user's profile as the profile tab loads it; the sheet reads it from the cache.
            koin.get<DataSource>().fetchData(DataFetchStrategy.REMOTE_FIRST)
        }
        val scope = koin.createScope("sheet-${user.id}", TypeQualifier(TwoFASettingsFragment::class))
        return scope.get()
    }

    /**
     * Waits at most 2000 ms for the store's first event. withTimeout then throws, so a missing
     * event fails the test instead of hanging it.
     */
    private fun JetpackStatefulStore<*, *, TwoFaEvent>.nextEvent() = runBlocking { withTimeout(2_000) { eventDispatcher.flow.first() } }

    /** Types [password] into the password field on [root] and taps [button] with a finger once it is enabled. */
    private fun checkPassword(root: View, password: String, button: Int = R.string.two_fa_verify_password_button) {
        // The password field is recognised as the first semantics node that offers SetText.
        idleUntil { nodes(root).any { SemanticsActions.SetText in it.config } }
        // Sets the whole text at once through the semantics action instead of typing key by key.
        nodes(root).first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString(password))
        // The button label is matched as an exact entry of the node's texts, so it has to be
        // uppercased the way the button shows it.
        val text = program.app.getString(button).uppercase()
        // A node counts only if it carries the label, can be clicked and is not marked Disabled.
        // Waiting for it therefore skips the button while it is still disabled.
        val enabled = { n: SemanticsNode -> text in n.texts && SemanticsActions.OnClick in n.config && SemanticsProperties.Disabled !in n.config }
        idleUntil { nodes(root).any(enabled) }
        // Picks the compose host whose semantics tree holds the enabled button, because
        // boundsInRoot is relative to that host and the tap must land in its coordinates.
        val host = views(root).filterIsInstance<ViewRootForTest>().map { it.view }.first { v -> nodes(v).any(enabled) }
        tap(host, nodes(host).first(enabled).boundsInRoot.center)
    }

    /** The profile settings' two-factor row opens the sheet; then its [row] is pressed. */
    private fun MainActivity.pressInTheSheet(row: String) {
        // Navigation has to run on the main thread, so it is posted through runOnUiThread.
        runOnUiThread { findNavController().navigate(R.id.mySettingsFragment) }
        // The two-factor row is pressed in the topmost window. The second press then finds the row
        // in the sheet that the first press opened above it.
        pressInTopWindow(program.app.getString(R.string.personal_profile_settings_two_fa))
        pressInTopWindow(row)
    }

    @Test
    fun turningTwoFactorOffFromTheSheetAsksFirst_theDisableScreenThenTakesThePassword() {
        // A user with two-factor on and "secret" as password, which is the value the disable
        // screen must accept.
        openSheetAs(AppServerStandIn.User("me", "me", "Me", null, is2faEnabled = true, twoFaPassword = "secret"))
        val activity = program.launchMain()
        activity.pressInTheSheet(program.app.getString(R.string.two_fa_settings_disable))
        // The alert's confirm button shows its label in uppercase, so the pressed text is
        // uppercased to match.
        pressInTopWindow(program.app.getString(R.string.two_fa_disable_alert_confirm).uppercase())
        val nav = activity.findNavController()
        idleUntil { nav.currentDestination?.id == R.id.brateNexFragment }
        // The disable screen's button has its own label, so it is passed in place of the default
        // verify label.
        checkPassword(activity.window.decorView, "secret", R.string.two_factor_disable_button)
        idleUntil { nav.currentDestination?.id == R.id.mySettingsFragment }
        // Back on the settings, their back-stack entry carries TwoFADisabled, and the server's
        // record shows two-factor off.
        assertEquals(ProfileSettingsNavAction.TwoFADisabled, nav.currentBackStackEntry?.arguments?.getSerializable("settings_nav_actions"))
        assertEquals(false, server.users.getValue("me").is2faEnabled)
    }

    @Test
    fun theSheetsLinkOpensTheTwoFactorPage() {
        openSheetAs(AppServerStandIn.User("me", "me", "Me", null, is2faEnabled = true, twoFaPassword = "secret"))
        val activity = program.launchMain()
        // The link text is pressed in uppercase, the form in which the sheet shows it.
        activity.pressInTheSheet(program.app.getString(R.string.two_fa_settings_how_it_works).uppercase())
        val nav = activity.findNavController()
        idleUntil { nav.currentDestination?.id == R.id.webViewFragment }
        // The failure message prints the arguments. The check only needs a non-blank "url"
        // argument on the web screen's entry.
        assertTrue("${nav.currentBackStackEntry?.arguments}", nav.currentBackStackEntry?.arguments?.getString("url").orEmpty().isNotBlank())
    }

    /** From the profile settings' two-factor row: the sheet's [row] (with [wrongFirst], a refused password first), the check, the PIN twice. */
    private fun MainActivity.pinThroughTheSheet(row: Int, wrongFirst: Boolean = false) {
        val app = program.app
        val activity = this
        val nav = activity.findNavController()
        val root = activity.window.decorView
        pressInTheSheet(app.getString(row))
        // Both rows lead first to the password check. Nothing is typed until that screen is
        // current.
        idleUntil { nav.currentDestination?.id == R.id.passwordValidationFragment }
        if (wrongFirst) {
            checkPassword(root, "guess")
            // The refusal shows under the field.
            val refused = app.getString(R.string.validation_password_invalid)
            // A wrong password must show the refusal and leave the app on the password screen.
            idleUntil { refused in texts(root) }
            assertTrue("${texts(root)}", refused in texts(root))
            assertEquals(R.id.passwordValidationFragment, nav.currentDestination?.id)
        }
        checkPassword(root, "secret")
        for (screen in listOf(R.id.addPinCodeFragment, R.id.dorsaVoCodeFragment)) {
            // Each PIN screen is ready once it is current and its keypad shows "8". The four
            // digits are then pressed, with an idle pass after each, on both screens in order.
            idleUntil { nav.currentDestination?.id == screen && "8" in texts(root) }
            "2580".forEach { press(root, it.toString()); idle() }
        }
        // Back on the settings, which show the PIN-created sheet over them after a new PIN.
        val shown = if (row == R.string.security_create_pin) R.id.pinCreatedSuccessfullyScreen else R.id.mySettingsFragment
        // Creating a PIN ends on the PIN-created screen above the settings, and changing one ends
        // on the settings themselves.
        idleUntil { nav.currentDestination?.id == shown }
    }

    @Test
    fun creatingAPinChecksThePassword_aWrongOneIsRefused_theRightOneLeadsToThePinAndBackToTheSettings() {
        openSheetAs(AppServerStandIn.User("me", "me", "Me", null, is2faEnabled = true, twoFaPassword = "secret"))
        val activity = program.launchMain()
        // The wrong password goes first, so the refusal path and the later success both run in one
        // pass.
        activity.pinThroughTheSheet(R.string.security_create_pin, wrongFirst = true)
        val nav = activity.findNavController()
        // The PIN-created screen is on top, so the settings' PinCreated argument is read from the
        // previous back-stack entry.
        assertEquals(ProfileSettingsNavAction.PinCreated, nav.previousBackStackEntry?.arguments?.getSerializable("settings_nav_actions"))
        assertTrue(server.users.getValue("me").pinKey != null)
        assertEquals(R.id.pinCreatedSuccessfullyScreen, nav.currentDestination?.id)
    }

    @Test
    fun changingThePinGoesTheSameWay_theSettingsThenSayItChanged() {
        openSheetAs(AppServerStandIn.User("me", "me", "Me", null, is2faEnabled = true, twoFaPassword = "secret"))
        val activity = program.launchMain()
        // A PIN is created first so that the update row has one to change. Popping the PIN-created
        // screen returns to the settings before the second pass.
        activity.pinThroughTheSheet(R.string.security_create_pin)
        activity.runOnUiThread { activity.findNavController().popBackStack() }
        activity.pinThroughTheSheet(R.string.security_update_pin)
        assertEquals(ProfileSettingsNavAction.PinChanged, activity.findNavController().currentBackStackEntry?.arguments?.getSerializable("settings_nav_actions"))
        val changed = program.app.getString(R.string.personal_profile_settings_pin_changed)
        // Collects the titles of every AlertDialogFragment shown by the activity. The settings
        // report the change through one of these dialogs.
        fun alerts() = activity.allFragments().filterIsInstance<AlertDialogFragment>().map { it.title }
        idleUntil { changed in alerts() }
        assertTrue("${alerts()}", changed in alerts())
        // The new PIN's key went to the server too.
        assertEquals(2, server.requests.count { it.url.endsWith("pincode-key") })
    }

    @Test
    fun openingShowsTwoFactorOnWithAPinToCreate_theSwitchThenAsksToTurnItOff() = runBlocking {
        // With two-factor on and no PIN yet, the sheet starts with CreateAvailable, and no card is
        // bound for this user on the server.
        val store = openSheetAs(AppServerStandIn.User("me", "me", "Me", null, is2faEnabled = true, twoFaPassword = "secret"))
        store.handleAction(InitializeScreenAction)
        assertEquals(BrateNexInfo(isCardsBound = false, isPinEnabled = true, pinState = PinState.CreateAvailable), store.stateObservable.getState())
        store.handleAction(ToggleAction)
        // With two-factor already on, the switch does not turn it off directly. It emits
        // NavigateToSettings.
        assertEquals(TwoFaEvent.NavigateToSettings, store.nextEvent())
    }

    @Test
    fun withTwoFactorOffAndNoEmailTheSwitchStartsByAddingOne() = runBlocking {
        // A user given no two-factor fields, which this test treats as two-factor off and no email
        // on file.
        val store = openSheetAs(AppServerStandIn.User("you", "you", "You", null))
        store.handleAction(InitializeScreenAction)
        assertEquals(PinState.NoTwoFa, store.stateObservable.getState().pinState)
        store.handleAction(ToggleAction)
        // With two-factor off, the switch's first step is AddEmail.
        assertEquals(TwoFaEvent.AddEmail, store.nextEvent())
    }

    @Test
    fun theDisableScreenTurnsTwoFactorOffWithTheRightPasswordOnly() = runBlocking {
        openSheetAs(AppServerStandIn.User("me", "me", "Me", null, is2faEnabled = true, twoFaPassword = "secret"))
        // The disable screen's store comes from its own scope, qualified by BrateNexFragment and
        // independent of the sheet's scope.
        val scope = GlobalContext.get().createScope("disable", TypeQualifier(BrateNexFragment::class))
        val store = scope.get<JetpackStatefulStore<BrateNexEvent, BrateNexState, BrateNexEffect>>()
        store.handleAction(BrateNexEvent.PasswordTextChanged("guess"))
        // A wrong password keeps the typed text and sets InvalidPassword, and the server's flag
        // stays on.
        store.handleAction(BrateNexEvent.DisableTwoFARequested("guess"))
        assertEquals("guess", store.stateObservable.getState().passwordInputState.text)
        assertEquals(PasswordError.InvalidPassword, store.stateObservable.getState().passwordError)
        assertTrue(server.users.getValue("me").is2faEnabled)

        store.handleAction(BrateNexEvent.DisableTwoFARequested("secret"))
        // The right password emits Retry, and the server's record then shows two-factor off.
        assertEquals(BrateNexEffect.Retry, withTimeout(2_000) { store.eventDispatcher.flow.first() })
        assertEquals(false, server.users.getValue("me").is2faEnabled)
    }
}
