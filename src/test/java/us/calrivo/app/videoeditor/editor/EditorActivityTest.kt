package us.calrivo.app.videoeditor.editor

import android.app.Activity
import android.content.Intent
import android.media.MediaFormat
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import ly.img.android.Feature
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.VideoEditorSaveSettings
import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.ui.activity.VideoEditorBuilder
import ly.img.android.pesdk.ui.activity.stateHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import us.calrivo.R
import us.calrivo.app.launcher.ProgramRule
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.ShadowGlSurfaceView
import us.calrivo.app.launcher.idle
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.views
import us.calrivo.app.videoeditor.capture.VideoCaptureFragment
import us.calrivo.app.videosfeed.tinyMp4
import video.editor.VideoEditorLauncher

/**
 * Opens the editor activity as the capture screen's launcher does: Koin started, the launcher of the capture screen's
 * scope builds the settings for a picked video, which go into the editor's Intent.
 */
fun ProgramRule.openEditor(): EditorActivity {
    startKoin()
    val video = Uri.fromFile(File(app.cacheDir, "picked.mp4").apply { writeBytes(tinyMp4(5)) })
    // What the device's decoder reads from it: a 5 s video track of 1080 by 1920 at 30 frames a second.
    ShadowMediaExtractor.addTrack(DataSource.toDataSource(app, video, emptyMap()), MediaFormat.createVideoFormat("video/avc", 1080, 1920)
        .apply { setLong(MediaFormat.KEY_DURATION, 5_000_000L); setInteger(MediaFormat.KEY_FRAME_RATE, 30) }, ByteArray(0))
    val launcher = GlobalContext.get().createScope<VideoCaptureFragment>("editor").get<VideoEditorLauncher>()
    val intent = VideoEditorBuilder(Intent(app, EditorActivity::class.java)).setSettingsList(launcher.createSettings(video)).intent
    val editor = Robolectric.buildActivity(EditorActivity::class.java, intent).setup().get()
    idleUntil { editor.stateHandler[LoadState::class].sourceType != LoadState.SourceType.UNKNOWN }
    return editor
}

/**
 * The licence's [features] for the running test alone, as a licence would grant them (the licence stand-in grants
 * none, and nothing else may); a test's own call, undone by licensing nothing.
 */
fun license(vararg features: Feature) = IMGLYProduct::class.java.getDeclaredField("licensedFeatures")
    .run { isAccessible = true; set(IMGLYProduct.VESDK, features.toSet()) }

/** Taps the item of the editor's shown lists that is labelled [label] (a tool, a filter ...), scrolled into view. */
fun EditorActivity.tapItem(label: String) {
    for (list in views(window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }.toList()) {
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            idle(1)
            val item = list.findViewHolderForAdapterPosition(position)?.itemView ?: continue
            if (item.findViewById<TextView>(R.id.label)?.text == label) return item.performClick().let { idle() }
        }
    }
    throw AssertionError("no item \"$label\" shown")
}

fun EditorActivity.tap(id: Int) = findViewById<View>(id).performClick().let { idle() }

/** The editor activity under the GPU's stand-in: its source, title bar, stage and tool container, leaving and export. */
@Config(shadows = [ShadowGlSurfaceView::class])
class EditorActivityTest : ProgramTest() {

    @After
    fun licenseNothing() = license()

    @Test
    fun theEditorOpensWithThePickedVideo() {
        val editor = program.openEditor()
        assertEquals("picked.mp4", editor.stateHandler[LoadSettings::class].source?.lastPathSegment)
        assertEquals(LoadState.SourceType.VIDEO, editor.stateHandler[LoadState::class].sourceType)
        listOf(R.id.imgly_title_bar, R.id.imgly_tool_container, R.id.imgly_button_cancel, R.id.imgly_button_accept)
            .forEach { assertTrue(editor.findViewById<View>(it).isShown) }
        assertNotNull(editor.getPreview())
    }

    @Test
    fun thePickedVideoIsShownUncropped() {
        val info = program.openEditor().stateHandler[LoadState::class].videoSource!!.fetchFormatInfo()!!
        assertEquals(listOf(0, 0, 0, 0), listOf(info.cropLeft, info.cropTop, info.cropRight, info.cropBottom))
    }

    @Test
    fun cancelAsksBeforeDiscardingAnEdit() {
        license(Feature.TRANSFORM)
        val editor = program.openEditor()
        editor.tapItem("Transform")
        editor.tap(R.id.transformRotateRight)
        editor.tap(R.id.imgly_button_accept)

        editor.tap(R.id.imgly_button_cancel)
        val question = editor.findViewById<View>(R.id.imgly_rootview_confirmation)
        assertTrue(question.isShown)
        assertFalse(editor.isFinishing)

        question.findViewById<View>(R.id.ok).performClick()
        assertTrue(editor.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).resultCode)
        assertEquals(EditorSDKResult.Status.CANCELED, EditorSDKResult(shadowOf(editor).resultIntent).status)
    }

    @Test
    fun acceptStartsTheExportIntoTheLaunchersFile() {
        val editor = program.openEditor()
        editor.tap(R.id.imgly_button_accept)
        val saveState = editor.stateHandler[EditorSaveState::class]
        idleUntil { saveState.saving }
        assertTrue(saveState.saving)
        assertEquals(editor.stateHandler[VideoEditorSaveSettings::class].outputUri, saveState.outputUri)
        assertTrue(saveState.outputUri!!.lastPathSegment!!.matches(Regex("vid_.*\\.mp4")))
    }
}
