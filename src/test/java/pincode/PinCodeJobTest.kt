package pincode

import app.auth.verification.ConfirmPinUseCase.PinCredentials.EmailPinCredentials
import app.mvi.Action
import app.pin.DorsaVoCodeState
import app.pin.PinEntryEvent
import app.pin.PinErrorEvent
import app.pin3.IsPinEnabledUseCase
import app.pincode.domain.PinCodeRepository
import app.repository.api.ActionHandler
import app.session.SessionEntity
import app.store.JetpackStatefulStore
import auth.pin.PinCode
import emailauth.PerformEmailVerificationUseCase
import timer.ValueHolder
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.entity.auth.NextStep
import auth.pincode2.AuthPinCodeState
import auth.pincode2.AuthPinEffect
import auth.pincode2.CodeEntered
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier.named
import password.PasswordRepository
import server.AppServerStandIn
import us.calrivo.app.twofa.pincode.DorsaVoCodeFragment
import us.calrivo.app.R
import us.calrivo.app.launcher.idle
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.press
import us.calrivo.app.launcher.shownAnywhere
import us.calrivo.app.launcher.texts
import app.navigation2.AddPinAction
import us.calrivo.auth.compose.twofa.pincode.AuthPinCodeScreen

/**
 * The PIN as the started program binds it: after the password check, the repeat screen's store registers the
 * signing key under the check's 2FA id and stores the PIN in the encrypted PIN storage; the PIN sign-in screen then
 * answers the server's second-factor request with it, and counts wrong PINs, dropping the PIN at the fifth.
 */
class PinCodeJobTest : ProgramTest() {

    private val user = AppServerStandIn.User("u-pin", "pinner", null, null, is2faEnabled = true, email = "pin@example.com", twoFaPassword = "secret")

    @Before
    fun startTheProgram() {
        program.startKoin()
        server.users[user.id] = user
        runBlocking { GlobalContext.get().get<ActionHandler>().process(SessionEntity(server.signIn(user.id), "refresh", user.id)) }
    }

    /** Types [pin] twice on the repeat screen, after a password check that gave [twoFaId]. */
    private fun repeatPin(pin: String, twoFaId: String): PinErrorEvent = runBlocking {
        val scope = GlobalContext.get().createScope("pin-$twoFaId", TypeQualifier(DorsaVoCodeFragment::class))
        val store = scope.get<JetpackStatefulStore<PinEntryEvent, DorsaVoCodeState, PinErrorEvent>>()
        store.handleAction(PinEntryEvent.InitializeScreen(pin, isExternalFlow = false, editMode = false))
        store.handleAction(PinEntryEvent.CodeEntered(pin, twoFaId))
        withTimeout(5_000) { store.eventDispatcher.flow.first() }
    }

    /** The PIN sign-in screen's store, as AuthPinCodeScreen resolves it from its scope. */
    private fun signInScreen() = GlobalContext.get().createScope("auth-pin", TypeQualifier(AuthPinCodeScreen::class))
        .get<JetpackStatefulStore<Action, AuthPinCodeState, AuthPinEffect>>()

    private fun typed(pin: String) = CodeEntered(EmailPinCredentials(user.email!!, pin, "123456", user.id))

    @Test
    fun aPinMadeAfterThePasswordCheckSignsTheUserIn() = runBlocking {
        val koin = GlobalContext.get()
        val twoFaId = koin.get<PasswordRepository>().hash("secret")

        assertEquals(PinErrorEvent.ErrorNavigateBack, repeatPin("2580", twoFaId))
        assertEquals(twoFaId, server.requests.last { it.url.endsWith("pincode-key") }.getHeader("X-Nuts-2FA-Id"))
        assertTrue(koin.get<IsPinEnabledUseCase>()(user.id))

        // Signing in again by e-mail (the e-mail screen has stored the user's marketing choice): the server asks for
        // the second factor, the code screen's verification turns to the PIN screen, and the PIN answers it.
        koin.get<ValueHolder<Boolean>>(named("postponed_accept_marketing_agreement_cache")).set(false)
        server.sentCodes[user.email!!] = "123456"
        val verified = koin.get<PerformEmailVerificationUseCase>()(PerformEmailVerificationUseCase.Arguments("123456", user.email!!))
        assertEquals(NextStep.PIN_CODE, verified.nextStep)
        assertEquals(null, koin.get<ActionHandler>().handle().single().userId)
        val screen = signInScreen()
        screen.handleAction(typed("2580"))
        assertEquals(AuthPinEffect.AuthPinSuccess, withTimeout(5_000) { screen.eventDispatcher.flow.first() })
        assertTrue(server.requests.last { it.url.endsWith("email/verify") }.getHeader("X-Nuts-2FA-Sign") != null)
        assertEquals(user.id, koin.get<ActionHandler>().handle().single().userId)
    }

    @Test
    fun aPinMadeInTheExternalFlowEndsOnThePinCreatedSheet() {
        // As the password check sends it when a screen asked for 2FA (MainActivity.onMethodSelected's flow).
        val activity = program.launchMain()
        val nav = activity.findNavController()
        val twoFaId = runBlocking { GlobalContext.get().get<PasswordRepository>().hash("secret") }
        activity.runOnUiThread { nav.navigate(AddPinAction(twoFaId, true, false)) }
        val root = activity.window.decorView
        for (screen in listOf(R.id.addPinCodeFragment, R.id.dorsaVoCodeFragment)) {
            idleUntil { nav.currentDestination?.id == screen && "8" in texts(root) }
            "2580".forEach { press(root, it.toString()); idle() }
        }
        val title = activity.getString(R.string.pin_create_result_title)
        idleUntil { title in shownAnywhere() }
        assertEquals(R.id.pinCreatedSuccessfullyScreen, nav.currentDestination?.id)
        assertTrue(user.pinKey != null)
    }

    @Test
    fun wrongPinsAreCountedAndTheFifthDropsThePin() = runBlocking {
        val koin = GlobalContext.get()
        repeatPin("2580", koin.get<PasswordRepository>().hash("secret"))
        val pins = koin.get<PinCodeRepository>()
        val screen = signInScreen()
        repeat(4) { attempt ->
            screen.handleAction(typed("0000"))
            assertEquals(PinCode("2580", attempt + 1), pins.getPinCodeEntry(user.id))
        }
        screen.handleAction(typed("0000"))
        assertEquals(AuthPinEffect.AuthPinOpenPasswordScreen, withTimeout(5_000) { screen.eventDispatcher.flow.first() })
        assertFalse(koin.get<IsPinEnabledUseCase>()(user.id))
    }

    @Test
    fun aStaleTwoFaIdAsksForTheRepeatAgain() {
        assertEquals(PinErrorEvent.ErrorRetry, repeatPin("2580", "stale-id"))
        assertEquals(null, user.pinKey)
    }
}
