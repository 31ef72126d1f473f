package us.calrivo.app.videoeditor.capture

import android.Manifest
import android.view.View
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.main2.NavigationEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import us.calrivo.app.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.idle
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.nodes
import us.calrivo.app.main.android.MainActivity
import us.calrivo.app.main.android.NavigationEventHandler

/** The capture deeplink's event opens the video capture screen with its controls. */
class VideoCaptureScreenTest : ProgramTest() {

    private fun tags(root: View): List<String> = nodes(root, merged = false).mapNotNull { it.config.getOrNull(SemanticsProperties.TestTag) }

    /** Starts the program as the host does, signed out, and sends the capture deeplink's event. */
    private fun openCapture(permissionsGranted: Boolean): MainActivity {
        if (permissionsGranted) shadowOf(program.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        program.startKoin()
        val activity = program.launchMain(null)
        NavigationEventHandler(activity).invoke(NavigationEvent.OpenCaptureVideo)
        idle(10)
        return activity
    }

    @Test
    fun theCaptureEventOpensTheCaptureScreen() {
        val activity = openCapture(permissionsGranted = true)
        assertEquals(R.id.videoEditorCameraFragment, activity.findNavController().currentDestination?.id)
        val root = activity.window.decorView
        idleUntil { "capture_record" in tags(root) }
        assertTrue(tags(root).toString(), tags(root).containsAll(listOf("capture_record", "capture_close", "capture_gallery")))
        assertEquals(R.id.videoEditorCameraFragment, activity.findNavController().currentDestination?.id)
    }

    @Test
    fun withoutCameraPermissionsTheScreenAsksForThemAndCloses() {
        val activity = openCapture(permissionsGranted = false)
        val asked = shadowOf(activity).nextStartedActivityForResult?.intent
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked?.action)
        idleUntil { activity.findNavController().currentDestination?.id != R.id.videoEditorCameraFragment }
        assertTrue(activity.findNavController().currentDestination?.id != R.id.videoEditorCameraFragment)
    }
}
