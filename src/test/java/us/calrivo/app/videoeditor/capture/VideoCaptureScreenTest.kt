package us.calrivo.app.videoeditor.capture

import android.Manifest
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.View
import androidx.camera.core.CameraSelector
import androidx.camera.core.TorchState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.camera.VideoCaptureController
import app.main2.NavigationEvent
import java.io.File
import ly.img.android.pesdk.backend.model.state.LoadSettings
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import us.calrivo.app.R
import us.calrivo.app.launcher.CameraStandIn
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.ShadowEncoderSurface
import us.calrivo.app.launcher.ShadowPreviewSurface
import us.calrivo.app.launcher.allFragments
import us.calrivo.app.launcher.click
import us.calrivo.app.launcher.idle
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.nodes
import us.calrivo.app.launcher.texts
import us.calrivo.app.main.android.MainActivity
import us.calrivo.app.main.android.NavigationEventHandler

/** The capture deeplink's event opens the video capture screen on the stood-in cameras (CameraStandIn). */
@Config(shadows = [ShadowEncoderSurface::class, ShadowPreviewSurface::class])
class VideoCaptureScreenTest : ProgramTest() {

    private fun tags(root: View): List<String> = nodes(root, merged = false).mapNotNull { it.config.getOrNull(SemanticsProperties.TestTag) }

    private fun press(root: View, tag: String) {
        idleUntil { tag in tags(root) }
        nodes(root, merged = false).first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }.click()
    }

    private val MainActivity.camera: VideoCaptureController
        get() = allFragments().filterIsInstance<VideoCaptureFragment>().single().captureState

    /** Starts the program as the host does, signed out, sends the capture deeplink's event and waits for the camera. */
    private fun openCapture(permissionsGranted: Boolean): MainActivity {
        CameraStandIn.install()
        if (permissionsGranted) shadowOf(program.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        program.startKoin()
        val activity = program.launchMain(null)
        NavigationEventHandler(activity).invoke(NavigationEvent.OpenCaptureVideo)
        idle(10)
        if (permissionsGranted) idleUntil { activity.camera.cameraBinding != null }
        return activity
    }

    /** A recorded clip of [millis] in the cache, as the media retriever reads it. */
    private fun clip(millis: Long): File = File(program.app.cacheDir, "capture_$millis.mp4").apply { writeText("video bytes") }.also {
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(program.app, Uri.fromFile(it)), MediaMetadataRetriever.METADATA_KEY_DURATION, "$millis")
    }

    @After
    fun closeCameras() {
        ProcessCameraProvider.getInstance(program.app).get().shutdownAsync().get(10, TimeUnit.SECONDS)
    }

    @Test
    fun theCaptureScreenBindsTheStoodInFrontCamera() {
        val activity = openCapture(permissionsGranted = true)
        assertEquals(R.id.videoEditorCameraFragment, activity.findNavController().currentDestination?.id)
        val root = activity.window.decorView
        assertEquals(CameraSelector.LENS_FACING_FRONT, activity.camera.cameraBinding?.cameraInfo?.lensFacing)
        assertTrue(tags(root).toString(), tags(root).containsAll(listOf("capture_record", "capture_close", "capture_gallery", "capture_switch")))
    }

    @Test
    fun aPressRecordsAndASecondPressStopsAndHandsTheClipOn() {
        val activity = openCapture(permissionsGranted = true)
        val root = activity.window.decorView
        press(root, "capture_record")
        // CameraX's Start event of the recording.
        idleUntil { activity.camera.shouldCloseOnStop }
        assertTrue(activity.camera.isRecording && activity.camera.shouldCloseOnStop)
        // The recording's file, which the host's decoder reads as a 5 s clip.
        idleUntil { program.app.cacheDir.listFiles { f -> f.name.startsWith("capture_") }!!.any { it.length() > 0 } }
        val video = program.app.cacheDir.listFiles { f -> f.name.startsWith("capture_") }!!.single()
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(program.app, Uri.fromFile(video)), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000")
        Thread.sleep(500) // the record button takes one press in 500 ms
        press(root, "capture_record")
        idleUntil { !activity.camera.isRecording }
        assertTrue(activity.camera.activeRecording == null && "capture_switch" in tags(root))
        // Handed on to the editor, as the source of the settings it opens with.
        assertEquals(video.absolutePath, activity.editorStarted().editorSettings.b(LoadSettings::class.java).source?.path)
    }

    @Test
    fun aClipShorterThanThreeSecondsIsRefusedAndDropped() {
        val activity = openCapture(permissionsGranted = true)
        val root = activity.window.decorView
        val video = clip(2_000)
        activity.camera.onVideoSaved(Uri.fromFile(video))
        val tooShort = activity.getString(R.string.capture_video_too_short)
        idleUntil { tooShort in texts(root) }
        assertTrue(tooShort in texts(root))
        assertFalse(video.exists())
        assertEquals(R.id.videoEditorCameraFragment, activity.findNavController().currentDestination?.id)
    }

    @Test
    fun switchingCamerasRebindsAndTheBackCameraLightsItsTorch() {
        val activity = openCapture(permissionsGranted = true)
        val root = activity.window.decorView
        press(root, "capture_switch")
        idleUntil { activity.camera.cameraBinding?.cameraInfo?.lensFacing == CameraSelector.LENS_FACING_BACK }
        assertEquals(CameraSelector.LENS_FACING_BACK, activity.camera.cameraBinding?.cameraInfo?.lensFacing)
        press(root, "capture_torch")
        idleUntil { activity.camera.cameraBinding?.cameraInfo?.torchState?.value == TorchState.ON }
        assertEquals(TorchState.ON, activity.camera.cameraBinding?.cameraInfo?.torchState?.value)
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
