/*
 * Hosts a bare fragment in a FragmentActivity that records verification methods, hands the
 * fragment a two-factor-required exception, and drives the alert it shows through the Compose test
 * rule. Koin supplies a Tracker that only counts events, so analytics are checked by count.
 */
package us.calrivo.coreui.extension

import analytics.events.EventBuilder
import analytics.events.Tracker
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import twofa.ui.VerificationMethodListener
import us.calrivo.entity.NextStepToEnableTwoFAEntity
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.entity.verification.VerificationMethod

/**
 * A screen that meets "two-factor required" opens the app's alert; its button hands the method for
 * the exception's next step to the host, and the alert's appearance and tap go to analytics.
 */
@RunWith(RobolectricTestRunner::class)
class HandleCommonExceptionTest {

    /**
     * An empty rule sets no content; it only finds and taps nodes in whatever Compose window the
     * alert opens.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The activity receives the chosen method through VerificationMethodListener, and chosen keeps
     * each method in order.
     */
    class HostActivity : FragmentActivity(), VerificationMethodListener {
        val chosen = ArrayList<VerificationMethod>()
        override fun onMethodSelected(method: VerificationMethod) {
            chosen += method
        }
    }

    private var tracked = 0

    @Before
    fun startAnalytics() {
        // Koin's global context is started here and stopped after each test, since starting it a
        // second time without a stop fails.
        startKoin {
            modules(module {
                single<Tracker> {
                    object : Tracker {
                        override fun track(buildEvent: EventBuilder.() -> Unit) {
                            tracked++
                        }

                        override fun invoke(buildEvent: EventBuilder.() -> Unit) = track(buildEvent)
                    }
                }
            })
        }
    }

    @After
    fun stopAnalytics() = stopKoin()

    @Test
    fun twoFaRequiredOpensAlertAndHandsOnTheMethod() {
        val controller = Robolectric.buildActivity(HostActivity::class.java)
        // The theme goes on before setup creates the activity, so the views built afterwards use
        // it.
        controller.get().setTheme(us.calrivo.coreui.R.style.Theme_Starcloudia)
        val activity = controller.setup().get()
        val fragment = Fragment()
        // commitNow attaches the fragment at once, so it already has its activity when the
        // exception is handled.
        activity.supportFragmentManager.beginTransaction().add(fragment, "screen").commitNow()

        fragment.handleCommonException(
            CommonException.EnabledTwoFARequiredException(NextStepToEnableTwoFAEntity.ADD_EMAIL),
            screenName = "Feed",
        )
        compose.onNodeWithText("TWO-FACTOR AUTHENTICATION REQUIRED").assertExists()
        compose.onNodeWithText("ENABLE").performClick()
        compose.waitForIdle()

        assertEquals(listOf(VerificationMethod.EmailCreation), activity.chosen)
        // The two events are the alert's appearance and the tap on ENABLE.
        assertEquals(2, tracked)
        // The tap also dismisses the alert, so no fragment remains under its class-name tag.
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("app.alerts.AlertDialogFragment"))
    }
}
