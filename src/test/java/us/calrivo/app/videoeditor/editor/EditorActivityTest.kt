package us.calrivo.app.videoeditor.editor

import android.content.Intent
import android.media.MediaFormat
import android.net.Uri
import android.view.View
import java.io.File
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.ui.activity.BaseEditorActivity
import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.ui.activity.VideoEditorBuilder
import ly.img.android.pesdk.ui.activity.stateHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import us.calrivo.R
import us.calrivo.app.launcher.ProgramRule
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.ShadowGlSurfaceView
import us.calrivo.app.launcher.idle
import us.calrivo.app.launcher.idleUntil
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

/** The editor activity under the GPU's stand-in: its source, title bar, stage and tool container, and leaving it. */
@Config(shadows = [ShadowGlSurfaceView::class])
class EditorActivityTest : ProgramTest() {

    @Test
    fun theEditorOpensWithThePickedVideo() {
        val editor = program.openEditor()
        assertEquals("picked.mp4", editor.stateHandler[LoadSettings::class].source?.lastPathSegment)
        assertEquals(LoadState.SourceType.VIDEO, editor.stateHandler[LoadState::class].sourceType)
        listOf(R.id.imgly_title_bar, R.id.imgly_tool_container, R.id.imgly_button_cancel, R.id.imgly_button_accept)
            .forEach { assertTrue(editor.findViewById<View>(it).isShown) }
        assertNotNull(editor.getPreview())
    }
}
