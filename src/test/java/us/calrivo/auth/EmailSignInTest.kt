package us.calrivo.auth

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.alerts.AlertDialogFragment
import app.repository.api.ActionHandler
import app.session.SessionEntity
import com.google.i18n.phonenumbers.PhoneNumberUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import androidx.fragment.app.FragmentActivity
import org.koin.core.context.GlobalContext
import org.junit.After
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import phone.PhoneRepository
import server.AppServerStandIn
import us.calrivo.app.launcher.allFragments
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.click
import us.calrivo.app.launcher.idle
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.nodes
import us.calrivo.app.launcher.tap
import us.calrivo.app.launcher.texts
import us.calrivo.app.launcher.windows
import us.calrivo.coreui.AuthProvider

/**
 * Sign-in and sign-up through the app's own screens, from the AuthActivity intent: the e-mail code, then add phone and
 * the surveys for a new user, the 2FA password step for a user with 2FA; social sign-in through MainActivity's link.
 */
class EmailSignInTest : ProgramTest() {
    private lateinit var activity: Activity

    private fun all() = windows().flatMap { nodes(it) }
    private fun waitFor(what: String, find: (SemanticsNode) -> Boolean): SemanticsNode {
        idleUntil { all().any(find) }
        return all().firstOrNull(find) ?: error("no $what in ${all().flatMap { it.texts }}")
    }
    private fun tag(t: String) = { n: SemanticsNode -> n.config.getOrNull(SemanticsProperties.TestTag) == t }
    private fun text(t: String) = { n: SemanticsNode -> n.texts.any { it.equals(t, ignoreCase = true) } }
    private fun clickable(t: String) = { n: SemanticsNode -> text(t)(n) && n.config.getOrNull(SemanticsActions.OnClick) != null }
    private fun enabled(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Disabled) == null
    private fun typeInto(field: SemanticsNode, text: String) = field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    private fun string(id: Int) = activity.getString(id)
    private fun stored(): List<SessionEntity> = runBlocking { GlobalContext.get().get<ActionHandler>().handle() }
    /** A finger on [n]'s centre (the sign-in activity draws in one Compose view). */
    private fun tapOn(n: SemanticsNode) = tap(activity.window.decorView, n.boundsInRoot.center)

    /** The program's start (Koin, WorkManager, then CalrivoApp.onCreate, which registers the screens). */
    private fun start() = program.startHost()

    /** The sign-in activity, as MainActivity or another screen starts it. */
    private fun openSignIn(intent: Intent = Intent(start(), AuthActivity::class.java)) {
        activity = Robolectric.buildActivity(AuthActivity::class.java, intent).setup().also { opened += it }.get()
    }
    private val opened = mutableListOf<ActivityController<AuthActivity>>()

    /**
     * The sign-in screens close with the test. Left open, their endless button animation kept Compose's main-thread
     * dispatcher (one for the class's tests) waiting on a frame that the next test's looper reset dropped: no later
     * screen of the class recomposed.
     */
    @After
    fun close() {
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        idle()
    }

    /**
     * The e-mail screen and the code the stand-in "sent" once the scrypt proof of work checked out, by touch: the
     * screens' support sheet starts hidden, so nothing lies over them.
     */
    private fun enterEmailAndCode(email: String, wrongFirst: Boolean = false) {
        tapOn(waitFor("email button", tag("AUTH_EMAIL_BUTTON")))
        typeInto(waitFor("email field") { it.config.getOrNull(SemanticsActions.SetText) != null }, email)
        tapOn(waitFor("continue") { tag("CONTINUE_BUTTON")(it) && enabled(it) })
        val code = waitFor("code screen", tag("PIN_INPUT_CELL0")).let { server.sentCodes.getValue(email) }
        waitFor("code title", text(string(us.calrivo.R.string.email_confirm_code_title)))
        // A cell takes the finger and focuses the code field.
        tapOn(waitFor("code cell", tag("PIN_INPUT_CELL0")))
        val focused = { n: SemanticsNode -> n.config.getOrNull(SemanticsProperties.Focused) == true }
        if (wrongFirst) {
            // A wrong code is refused (the field is emptied), and once the check ends the field has the focus again.
            typeInto(waitFor("focused code field", focused), if (code == "000000") "111111" else "000000")
            idleUntil { server.requests.any { it.url.endsWith("v3/auth/email/verify") } }
            waitFor("emptied, focused code field") { focused(it) && it.config.getOrNull(SemanticsProperties.EditableText)?.text == "" }
        }
        typeInto(waitFor("focused code field", focused), code)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // on the default screen the open sheet covers it all, leaving no place outside
    fun theSupportControlOpensTheSheet_itsTelegramContactOpensTheLink_aTapOutsideHidesIt() {
        openSignIn()
        val screen = activity.window.decorView
        val telegram = text(string(us.calrivo.R.string.support_telegram_link))
        // The support control is an unlabelled icon: the control nearest the top-right corner.
        waitFor("email button", tag("AUTH_EMAIL_BUTTON"))
        tapOn(all().filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .minBy { screen.width - it.boundsInRoot.center.x + it.boundsInRoot.center.y })
        tapOn(waitFor("Telegram contact on screen") { telegram(it) && !it.boundsInRoot.isEmpty && it.boundsInRoot.top >= 0 && it.boundsInRoot.bottom <= screen.height })
        var link: Intent? = null
        idleUntil { link = generateSequence { shadowOf(program.app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }; link != null }
        assertTrue(link?.dataString, link!!.dataString!!.startsWith("tg://"))

        // A finger above the sheet hides it (its contents go below the screen), and the e-mail button takes the finger.
        tap(screen, Offset(screen.width / 2f, waitFor("sheet title", text(string(us.calrivo.R.string.support))).boundsInRoot.top / 2))
        idleUntil { all().filter(telegram).all { it.boundsInRoot.top >= screen.height } }
        assertTrue(all().filter(telegram).all { it.boundsInRoot.top >= screen.height })
        tapOn(waitFor("email button", tag("AUTH_EMAIL_BUTTON")))
        waitFor("email field") { it.config.getOrNull(SemanticsActions.SetText) != null }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun theSupportSheetDrawsOneDragHandleAboveItsTitle() {
        openSignIn()
        val screen = activity.window.decorView
        waitFor("email button", tag("AUTH_EMAIL_BUTTON"))
        tapOn(all().filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .minBy { screen.width - it.boundsInRoot.center.x + it.boundsInRoot.center.y })
        val title = waitFor("sheet title", text(string(us.calrivo.R.string.support)))
        // Between the sheet's top and its title: one handle (16 + 8 + 8 dp) and the title's 16 dp padding.
        assertEquals(48f, (title.boundsInRoot.top - title.parent!!.boundsInRoot.top) / screen.resources.displayMetrics.density, 1f)
    }

    @Test
    fun aNewUserAddsAPhoneAndAnswersTheSurveys_theSignUpEnds() {
        openSignIn()
        enterEmailAndCode("a@b.cd")
        idleUntil { stored().isNotEmpty() }
        val user = server.users.values.single { it.email == "a@b.cd" }
        assertEquals(user.id, stored().single().userId)

        // Add phone: a country from the list, then its number; confirm takes 7 to 13 digits, 6 are refused; the number
        // is kept on the phone with its dial code.
        waitFor("add phone", text(string(us.calrivo.R.string.onboarding_secondary_title)))
        // The country button opens the countries' sheet; a finger on Albania there picks it and hides the sheet.
        val screen = activity.window.decorView
        tapOn(waitFor("country button") { n -> n.texts.any { Regex("[A-Z]{2} \\+.*").matches(it) } })
        tapOn(waitFor("Albania on screen") { clickable("Albania")(it) && it.boundsInRoot.top >= 0 && it.boundsInRoot.bottom <= screen.height })
        waitFor("Albania's code", text("AL +355"))
        val number = PhoneNumberUtil.getInstance().getExampleNumberForType("AL", PhoneNumberUtil.PhoneNumberType.MOBILE).nationalNumber.toString()
        val confirm = clickable(string(us.calrivo.R.string.btn_onboarding))
        val phone = { n: SemanticsNode -> n.config.getOrNull(SemanticsActions.SetText) != null }
        typeInto(waitFor("phone field", phone), number.take(7))
        waitFor("confirm") { confirm(it) && enabled(it) }
        typeInto(waitFor("phone field", phone), number.take(6))
        waitFor("refused confirm") { confirm(it) && !enabled(it) }
        typeInto(waitFor("phone field", phone), number)
        tapOn(waitFor("confirm") { confirm(it) && enabled(it) })

        // The age survey: the date field opens the picker, a picked day and Next store the birthday.
        waitFor("age survey", text(string(us.calrivo.R.string.age_survey_section_title)))
        assertEquals("+355$number", runBlocking { GlobalContext.get().get<PhoneRepository>().getAppVersion() })
        waitFor("date field", clickable(string(us.calrivo.R.string.age_survey_section_date_of_birth_input_hint))).click()
        idleUntil { windows().size > 1 }
        waitFor("a day") { n -> n.config.getOrNull(SemanticsActions.OnClick) != null &&
            (n.texts + n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()).any { Regex("\\b15\\b").containsMatchIn(it) } }.click()
        waitFor("OK") { clickable("OK")(it) && enabled(it) }.click()
        waitFor("next") { clickable(string(us.calrivo.R.string.next))(it) && enabled(it) }.click()

        // The gender survey: a gender picked and Next end the sign-up with the registration result.
        waitFor("gender survey", text(string(us.calrivo.R.string.survey_option_title1)))
        waitFor("female", clickable(string(us.calrivo.R.string.female))).click()
        waitFor("next") { clickable(string(us.calrivo.R.string.button_next))(it) && enabled(it) }.click()
        idleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("REGISTRATION", shadowOf(activity).resultIntent.getStringExtra(AuthProvider.AuthType::class.java.name))
        assertEquals("female", user.gender)
        assertTrue(user.birthday != null)
    }

    @Test
    fun aUserWithTwoFaAndNoPinGivesThePassword_aWrongOneIsRefused() {
        server.users["u2"] = AppServerStandIn.User("u2", "guarded", null, null, is2faEnabled = true, email = "two@fa.cd", twoFaPassword = "secret")
        openSignIn()
        enterEmailAndCode("two@fa.cd", wrongFirst = true)
        val field = { n: SemanticsNode -> n.config.getOrNull(SemanticsActions.SetText) != null }
        waitFor("password step", tag("CONFIRM_BUTTON"))
        typeInto(waitFor("password field", field), "wrong")
        tapOn(waitFor("confirm") { tag("CONFIRM_BUTTON")(it) && enabled(it) })
        waitFor("refusal", text(string(us.calrivo.R.string.validation_password_invalid)))
        assertEquals(null, stored().single().userId)

        typeInto(waitFor("password field", field), "secret")
        waitFor("confirm") { tag("CONFIRM_BUTTON")(it) && enabled(it) }.click()
        idleUntil { stored().singleOrNull()?.userId == "u2" }
        assertEquals("u2", stored().single().userId)
    }

    /** The button above the network's name. */
    private fun googleButton(): SemanticsNode {
        val name = waitFor("Google", text("Google")).boundsInRoot
        return all().filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInRoot.bottom <= name.top }
            .minBy { Math.abs(it.boundsInRoot.center.x - name.center.x) }
    }

    @Test
    fun aSocialButtonOpensTheLoginPage_itsReturnLinkSignsIn() {
        // The browsers the login page may open in (a remote setting, an empty list by default; the debug menu's toggles
        // set it): the plain URL.
        program.app.getSharedPreferences("us_calrivo_debug_preferences", 0).edit().putString("AUTH_COMPATIBLE_BROWSERS", "[\"\"]").commit()
        openSignIn()
        googleButton().click()
        var page: Intent? = null
        idleUntil { page = shadowOf(program.app).nextStartedActivity; page != null }
        assertEquals(Intent.ACTION_VIEW, page!!.action)
        val url = page!!.data!!
        assertEquals("google", server.socialCodes[url.getQueryParameter("code")])

        // The network hands the code back in the app's link, which MainActivity passes to the sign-in activity. The
        // feed's start has stored its anonymous session by then, as it has when a user comes back from the page.
        program.launchMain()
        idleUntil { stored().isNotEmpty() }
        program.newIntent(Intent(Intent.ACTION_VIEW,
            Uri.parse("calrivo://open/auth/social?code=${url.getQueryParameter("code")}&social_network=${url.getQueryParameter("state")}")))
        openSignIn(shadowOf(program.app).nextStartedActivity)
        idleUntil { stored().singleOrNull()?.userId != null }
        assertEquals(server.users.values.single().id, stored().single().userId)
    }

    @Test
    fun aSocialButtonWithTheDefaultBrowserListShowsTheNoBrowserAlert() {
        openSignIn()
        tapOn(googleButton())
        fun alerts() = (activity as FragmentActivity).allFragments().filterIsInstance<AlertDialogFragment>().map { it.alertName }
        idleUntil { "AuthBrowser" in alerts() }
        assertEquals(listOf("AuthBrowser"), alerts())
    }

    @Test
    fun aCancelledSocialSignInAsksForTheSignInAgain_theUserStaysSignedOut() {
        start()
        program.launchMain()
        idleUntil { stored().isNotEmpty() }
        program.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("calrivo://open/auth/social/canceled")))
        val signIn = shadowOf(program.app).nextStartedActivity
        assertEquals(AuthActivity::class.java.name, signIn.component!!.className)
        assertNull(signIn.getStringExtra("code"))
        assertNull(stored().single().userId)
    }
}
