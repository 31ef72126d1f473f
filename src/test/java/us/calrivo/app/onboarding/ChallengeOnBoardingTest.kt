/*
 * Drives the main activity through a deep link to a challenge and then its accept button, and
 * checks which on-boarding or camera screen follows. It also checks whether each on-boarding's
 * completion flag gets set. openOnBoarding fills the test server with two users and a running
 * challenge, starts Koin, signs in, launches, and records every destination id in visited before
 * the deep link. The accept and create on-boardings are separate OnBoardingPreferences instances,
 * told apart by Koin qualifiers. The last test checks that finishing one leaves the other unset.
 */
package us.calrivo.app.onboarding

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.onboarding2.OnBoardingPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.qualifier.named
import server.AppServerStandIn
import us.calrivo.app.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.main.android.MainActivity

/** The challenge on-boardings: the challenge screen's accept opens the accept one while unseen; the graph opens the create one. */
class ChallengeOnBoardingTest : ProgramTest() {

    /**
     * A getter, so each read asks Koin again; it can only be read after openOnBoarding or the test
     * has started Koin.
     */
    private val seen get() = org.koin.core.context.GlobalContext.get()
        .get<OnBoardingPreferences>(named("ON_BOARDING_ACCEPT_CHALLENGE"))

    /**
     * Filled by the destination listener, so tests also see screens that close again at once, like
     * the camera.
     */
    private val visited = mutableListOf<Int>()

    private fun openOnBoarding(): MainActivity {
        // Epoch seconds. With now = 1000 the challenge runs from 940 to 4600 and voting ends at
        // 8200, so the challenge is running when it opens.
        val now = System.currentTimeMillis() / 1000
        server.users["u1"] = AppServerStandIn.User("u1", "ann", "Ann", null)
        server.users["me"] = AppServerStandIn.User("me", "me", "Me", null)
        server.challenges += AppServerStandIn.Challenge(
            id = "c1", authorId = "u1", title = "Longest jump", description = null, location = null,
            locationDescription = null, startingAt = now - 60, finishingAt = now + 3600, votingFinishingAt = now + 7200,
            reward = null, cardId = null,
        )
        program.startKoin()
        program.signIn("me")
        val a = program.launchMain()
        // Registered before the deep link, so the challenge screen and every screen after it are
        // recorded.
        a.findNavController().addOnDestinationChangedListener { _, d, _ -> visited += d.id }
        a.handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse("calrivo://open/challenge/c1")))
        // A lambda reads the view again on each call, because the button only exists once the
        // challenge screen is shown.
        val accept = { a.findViewById<TextView>(R.id.actionButton) }
        idleUntil(30_000) { accept()?.isShown == true }
        accept().performClick()
        idleUntil(30_000) { a.findNavController().currentDestination?.id == R.id.onBoardingChallengeAcceptFragment }
        assertEquals(R.id.onBoardingChallengeAcceptFragment, a.findNavController().currentDestination?.id)
        // Three items in the on-boarding's list mean it has loaded its pages.
        idleUntil(30_000) { (a.findViewById<RecyclerView>(R.id.recycler)?.adapter?.itemCount ?: 0) == 3 }
        assertEquals(3, a.findViewById<RecyclerView>(R.id.recycler).adapter!!.itemCount)
        return a
    }

    @Test
    fun acceptingFromTheOnBoardingMarksItSeenAndOpensTheCamera() {
        val a = openOnBoarding()
        // The flag must start unset, or the later check that finishing sets it would prove
        // nothing.
        assertFalse(seen.isCompleted())
        a.findViewById<TextView>(R.id.buttonFinish).performClick()
        // The camera opens (under Robolectric it closes again at once).
        idleUntil(30_000) { R.id.videoEditorCameraFragment in visited }
        assertTrue(visited.toString(), R.id.videoEditorCameraFragment in visited)
        assertTrue(seen.isCompleted())
        // Seen once: the next accept goes straight to the camera.
        idleUntil(30_000) { a.findNavController().currentDestination?.id == R.id.firstBottomTabBarFragment }
        // Cleared so that take(2) below sees only the second round.
        visited.clear()
        a.handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse("calrivo://open/challenge/c1")))
        idleUntil(30_000) { a.findViewById<TextView>(R.id.actionButton)?.isShown == true }
        a.findViewById<TextView>(R.id.actionButton).performClick()
        idleUntil(30_000) { R.id.videoEditorCameraFragment in visited }
        // This time the challenge screen leads straight to the camera, with no on-boarding between
        // them.
        assertEquals(listOf(R.id.challengeFragment, R.id.videoEditorCameraFragment), visited.take(2))
    }

    @Test
    fun skippingReturnsToTheChallengeWithoutMarkingIt() {
        val a = openOnBoarding()
        a.findViewById<TextView>(R.id.buttonSkip).performClick()
        idleUntil(30_000) { a.findNavController().currentDestination?.id == R.id.challengeFragment }
        assertEquals(R.id.challengeFragment, a.findNavController().currentDestination?.id)
        // Skipping neither reaches the camera nor sets the flag.
        assertFalse(R.id.videoEditorCameraFragment in visited)
        assertFalse(seen.isCompleted())
    }

    @Test
    fun theCreateOnBoardingMarksItsOwnFlagWhenFinished() {
        program.startKoin()
        val a = program.launchMain()
        val created = org.koin.core.context.GlobalContext.get().get<OnBoardingPreferences>(named("ON_BOARDING_CREATE_CHALLENGE"))
        // Opened directly through the graph's global action, with no challenge and no sign-in.
        a.findNavController().navigate(R.id.action_global_createChallengeOnBoarding)
        idleUntil(30_000) { (a.findViewById<RecyclerView>(R.id.recycler)?.adapter?.itemCount ?: 0) == 3 }
        assertFalse(created.isCompleted())
        a.findViewById<TextView>(R.id.buttonFinish).performClick()
        idleUntil(30_000) { created.isCompleted() }
        assertTrue(created.isCompleted())
        // Finishing the create on-boarding leaves the accept flag untouched.
        assertFalse(seen.isCompleted())
    }
}
