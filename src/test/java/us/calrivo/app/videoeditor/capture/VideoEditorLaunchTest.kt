package us.calrivo.app.videoeditor.capture

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.navigation2.VideoEditorCameraAction
import java.io.File
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.VideoEditorSettingsList
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.VideoEditorSaveSettings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.serializer._3.IMGLYFileWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import state.OverlayState
import storage.OverlayStateStorage
import storage.VideoRepository
import timer.ValueHolder
import us.calrivo.app.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.click
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.nodes
import us.calrivo.app.launcher.pressInTopWindow
import us.calrivo.app.launcher.shownAnywhere
import us.calrivo.app.main.android.MainActivity

/** [file] as a 12.5 s clip with a frame at 1 s, as the media retriever reads it. */
fun Application.clip(file: File): File = file.apply { writeText("video bytes") }.also { video ->
    for (uri in listOf(Uri.fromFile(video), Uri.parse(video.absolutePath))) {
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(this, uri), MediaMetadataRetriever.METADATA_KEY_DURATION, "12500")
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(this, uri), 1_000_000, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
    }
}

/** The next start of the editor activity, as the host records it (other requests before it are passed over). */
fun MainActivity.editorStarted(): Intent {
    var editor: Intent? = null
    idleUntil { editor = editor ?: generateSequence { shadowOf(this).nextStartedActivityForResult?.intent }.firstOrNull { it.component?.className == EditorActivity::class.java.name }; editor != null }
    return editor!!
}

/** Picks [video] with the capture screen's gallery button; the editor's start that follows. */
fun MainActivity.pickForTheEditor(video: File): Intent {
    val gallery = { nodes(window.decorView, merged = false).firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == "capture_gallery" } }
    idleUntil { gallery() != null }
    gallery()!!.click()
    var pick: Intent? = null
    idleUntil { pick = pick ?: generateSequence { shadowOf(this).nextStartedActivityForResult?.intent }.firstOrNull { it.action == Intent.ACTION_GET_CONTENT }; pick != null }
    assertEquals("video/*", pick!!.type)
    shadowOf(this).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(video)))
    return editorStarted()
}

/** The settings list the editor activity reads from its start. */
val Intent.editorSettings: SettingsList get() = getBundleExtra("SETTINGS_LIST")!!.getParcelable<SettingsList>("BUNDLE")!!

/** The video editor opened from the capture screen, and its result as the host hands it back. */
class VideoEditorLaunchTest : ProgramTest() {

    /** The capture screen as the challenge screen's accept opens it, for challenge "c1". */
    private fun openCapture(): MainActivity {
        shadowOf(program.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        if (GlobalContext.getOrNull() == null) program.startKoin()
        val activity = program.launchMain(null)
        activity.findNavController().navigate(VideoEditorCameraAction("c1", null))
        idleUntil { activity.findNavController().currentDestination?.id == R.id.videoEditorCameraFragment }
        return activity
    }

    @Test
    fun aPickedVideoOpensTheEditorWithTheLaunchersSettings_andItsExportOpensSelectPreviewWithTheFile() {
        val activity = openCapture()
        val video = program.app.clip(File(program.app.cacheDir, "picked.mp4"))
        val editor = activity.pickForTheEditor(video)
        val settings = editor.editorSettings
        assertEquals(video.absolutePath, settings.b(LoadSettings::class.java).source?.path)
        val output = settings.b(VideoEditorSaveSettings::class.java).outputUri!!
        assertEquals(GlobalContext.get().get<ValueHolder<File>>(named("mediaCacheDir")).get(), File(output.path!!).parentFile)

        program.app.clip(File(output.path!!)) // the file the editor exports
        shadowOf(activity).receiveResult(editor, Activity.RESULT_OK,
            EditorSDKResult.Builder(EditorSDKResult.Status.EXPORT_DONE).setResultUri(output).setSettingsList(settings).intent)
        idleUntil { activity.findNavController().currentDestination?.id == R.id.selectPreviewFragment }
        val args = activity.findNavController().currentBackStackEntry!!.arguments!!
        assertEquals(output.toString(), args.getString("videoUri"))
        assertEquals("c1", args.getString("challengeId"))
    }

    @Test
    fun aCanceledEditorClearsTheSavedSession() {
        val activity = openCapture()
        val editor = activity.pickForTheEditor(program.app.clip(File(program.app.cacheDir, "picked.mp4")))
        val overlay = program.app.getSharedPreferences("video_editor_overlay", Context.MODE_PRIVATE)
        idleUntil { overlay.all.isNotEmpty() }
        // The settings file an editor session leaves.
        val saved = GlobalContext.get().get<VideoRepository>().apply { prepare() }.get().apply { writeText("{}") }
        shadowOf(activity).receiveResult(editor, Activity.RESULT_CANCELED, EditorSDKResult.Builder(EditorSDKResult.Status.CANCELED).intent)
        idleUntil { !saved.exists() && overlay.all.isEmpty() }
        assertFalse(saved.exists())
        assertTrue(overlay.all.toString(), overlay.all.isEmpty())
        assertEquals(R.id.videoEditorCameraFragment, activity.findNavController().currentDestination?.id)
    }

    @Test
    fun anEditorResultWithNoDataShowsTheExportFailedAlert() {
        val activity = openCapture()
        val editor = activity.pickForTheEditor(program.app.clip(File(program.app.cacheDir, "picked.mp4")))
        shadowOf(activity).receiveResult(editor, Activity.RESULT_CANCELED, null)
        val failed = program.app.getString(R.string.capture_alert_export_failed_title)
        idleUntil { failed in shownAnywhere() }
        assertTrue(shownAnywhere().toString(), failed in shownAnywhere())
    }

    @Test
    fun aSavedSessionIsOfferedOnTheCaptureScreen_andResumingOpensTheEditorWithIt() {
        program.startKoin()
        val video = program.app.clip(File(program.app.cacheDir, "picked.mp4"))
        // A closed editor session: its composition's part (the source; no licence lets parts into the list) and its settings file.
        GlobalContext.get().get<OverlayStateStorage>().save(OverlayState(listOf(OverlayState.OverlayPartState(Uri.fromFile(video).toString(), 0, 5_000_000_000))))
        val repository = GlobalContext.get().get<VideoRepository>().apply { prepare() }
        IMGLYFileWriter(VideoEditorSettingsList(IMGLYProduct.VESDK)).writeJson(repository.get())
        val activity = openCapture()
        pressInTopWindow(program.app.getString(R.string.capture_alert_ok))
        val settings = activity.editorStarted().editorSettings
        assertEquals(Uri.fromFile(video), settings.b(LoadSettings::class.java).source)
    }
}
