/*
 * Checks where the Create tab's sheet sends a signed-in user. choose starts Koin, signs in "me",
 * and can mark the challenge on-boarding done through its named preference. It then opens the
 * sheet with the CREATE tab, presses a choice by its text and returns the destination the app
 * moves to. The tests compare that destination for the challenge choice before and after the
 * on-boarding is seen, and for the video choice.
 */
package us.calrivo.app.videopublish.albera

import android.Manifest
import android.view.View
import app.onboarding2.OnBoardingPreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.Shadows.shadowOf
import us.calrivo.app.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.allFragments
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.press
import us.calrivo.app.launcher.pressTab
import us.calrivo.app.launcher.texts
import us.calrivo.app.main.android.MainActivity
import us.calrivo.app.videopublish.albera.android.AlbeRaDialogFragment
import us.calrivo.coreui.compose.uicomponents.tabbar.TabBarItem

/** The tab bar's CREATE press opens the creation sheet; its challenge choice opens the on-boarding, once seen the creation. */
class CreationSheetTest : ProgramTest() {

    /** Signed in, presses CREATE and then the sheet's choice [choice]; returns where the app lands. */
    private fun choose(choice: Int, onBoardingSeen: Boolean = false): Int? {
        program.startKoin()
        program.signIn("me")
        // Marking the ON_BOARDING_CREATE_CHALLENGE preference completed before launch is what
        // sends the challenge choice past the on-boarding.
        if (onBoardingSeen) GlobalContext.get().get<OnBoardingPreferences>(named("ON_BOARDING_CREATE_CHALLENGE")).markCompleted()
        val activity: MainActivity = program.launchMain(null)
        activity.pressTab(TabBarItem.CREATE)
        // The sheet counts only once its view exists, because pressing needs its view tree.
        idleUntil { activity.allFragments().any { it is AlbeRaDialogFragment && it.view != null } }
        val sheet = activity.allFragments().filterIsInstance<AlbeRaDialogFragment>().single().requireView()
        val text = activity.getString(choice)
        idleUntil { text in texts(sheet) }
        // Remembered so the wait below ends on any navigation away from it, whatever the target.
        val start = activity.findNavController().currentDestination?.id
        press(sheet, text)
        idleUntil { activity.findNavController().currentDestination?.id != start }
        return activity.findNavController().currentDestination?.id
    }

    @Test
    fun theChallengeChoiceOpensTheOnBoardingWhileUnseenAndItsFinishTheCreation() {
        assertEquals(R.id.onBoardingChallengeCreateFragment, choose(R.string.publish_sheet_challenge))
        val activity = program.activity
        // The on-boarding's finish button is a classic view, clicked directly through the
        // activity.
        activity.findViewById<View>(R.id.buttonFinish).performClick()
        idleUntil { activity.findNavController().currentDestination?.id == R.id.createChallengeFragment }
        assertEquals(R.id.createChallengeFragment, activity.findNavController().currentDestination?.id)
    }

    @Test
    fun theChallengeChoiceOpensTheCreationOnceTheOnBoardingWasSeen() =
        assertEquals(R.id.createChallengeFragment, choose(R.string.publish_sheet_challenge, onBoardingSeen = true))

    @Test
    fun theVideoChoiceOpensTheCapture() {
        // Camera and audio are granted before choose, so the capture screen opens with its
        // permissions already held.
        shadowOf(program.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        assertEquals(R.id.videoEditorCameraFragment, choose(R.string.publish_sheet_video))
    }
}
