/*
 * Drives the video publishing journey through the started program and checks where navigation ends
 * up. Each UI test first runs start, which grants camera and audio, starts Koin and WorkManager,
 * adds user "me" to the server, signs in and launches MainActivity. openCapture then routes the
 * app to the camera screen. The first test feeds a gallery pick in as the editor's result, taps
 * the frame choice and next, and checks the posted media and the destination it returns to. The
 * second checks back handling on the upload screen, and the third drives the upload store directly
 * through a Koin scope, with no screen.
 */
package us.calrivo.app.videopublish

import android.Manifest
import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.alerts.AlertDialogFragment
import app.main2.NavigationEvent
import app.videopublish.ActionSelectPreviewToUploadVideoNav
import app.store.JetpackStatefulStore
import app.upload.UploadAction
import app.upload.UploadEffect
import app.upload.UploadVideoState
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.state.VideoEditorSaveSettings
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.TypeQualifier
import us.calrivo.ui.entity.button.ButtonState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import server.AppServerStandIn
import us.calrivo.app.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.allFragments
import us.calrivo.app.launcher.click
import us.calrivo.app.launcher.idle
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.nodes
import us.calrivo.app.launcher.texts
import us.calrivo.app.main.android.MainActivity
import us.calrivo.app.main.android.NavigationEventHandler
import us.calrivo.app.videoeditor.capture.clip
import us.calrivo.app.videoeditor.capture.editorSettings
import us.calrivo.app.videoeditor.capture.pickForTheEditor
import us.calrivo.app.videopublish.upload.video.UploadVideoFragment

/** The publish flow through the started program: capture (gallery pick), preview frame, upload, and where it ends. */
class PublishFlowTest : ProgramTest() {

    /**
     * Grants and service startup come before launchMain, so the activity opens already signed in
     * as "me".
     */
    private fun start(): MainActivity {
        shadowOf(program.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        program.startKoin()
        program.startWorkManager()
        server.users["me"] = AppServerStandIn.User("me", "me", "Me", null)
        program.signIn("me")
        return program.launchMain()
    }

    /**
     * Grants the permissions on the activity's shadow as well, then sends OpenCaptureVideo through
     * a NavigationEventHandler built on this activity and idles until the camera destination is
     * current.
     */
    private fun MainActivity.openCapture() {
        shadowOf(this).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        NavigationEventHandler(this).invoke(NavigationEvent.OpenCaptureVideo)
        idleUntil { findNavController().currentDestination?.id == R.id.videoEditorCameraFragment }
    }

    /** A 12.5 s clip in the cache, as the media retriever reads it. */
    private fun clip(): File = program.app.clip(File(program.app.cacheDir, "picked.mp4"))

    /**
     * Uses the first semantics node under the decor view that accepts SetText as the description
     * field. It sends the text through that node, then waits until some node's editable text
     * equals it, so later steps see the typed value in state.
     */
    private fun MainActivity.typeDescription(text: String) {
        val root = window.decorView
        idleUntil { nodes(root).any { it.config.getOrNull(SemanticsActions.SetText) != null } }
        nodes(root).first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idleUntil { nodes(root).any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == text } }
    }

    /**
     * Taps the first node whose texts match label, ignoring case, and that has an OnClick action.
     * first throws when nothing matches, so callers wait for the label before tapping.
     */
    private fun tap(root: android.view.View, label: String) =
        nodes(root).first { n -> n.texts.any { it.equals(label, ignoreCase = true) } && n.config.getOrNull(SemanticsActions.OnClick) != null }.click()

    @Test
    fun aVideoPickedOnTheCaptureScreenIsPostedAndTheAppReturnsWhereTheCaptureOpened() {
        val activity = start()
        // Remembered so the end of the test can check that the app went back to the destination
        // the capture was opened from.
        val origin = activity.findNavController().currentDestination?.id
        activity.openCapture()
        val video = clip()
        val root = activity.window.decorView
        // The editor exports the picked video to the file its settings name.
        val editor = activity.pickForTheEditor(video)
        // outputUri from the editor's save settings is where the export is expected; both the URI
        // and its path are required non-null by !!.
        val output = editor.editorSettings.b(VideoEditorSaveSettings::class.java).outputUri!!
        // Writes a clip at that path, the same way clip() does, so the file the result points to
        // exists when the app reads it.
        program.app.clip(File(output.path!!))
        // Delivers RESULT_OK with an EXPORT_DONE result that carries the output URI and the editor
        // settings, as if the editor had finished exporting. The app is then expected to move to
        // the preview screen.
        shadowOf(activity).receiveResult(editor, Activity.RESULT_OK, EditorSDKResult.Builder(EditorSDKResult.Status.EXPORT_DONE)
            .setResultUri(output).setSettingsList(editor.editorSettings).intent)

        idleUntil { activity.findNavController().currentDestination?.id == R.id.selectPreviewFragment }
        // The frame-choice button carries this label; it is matched ignoring case both while
        // waiting and when tapping.
        val pickFrame = program.app.getString(R.string.preview_discard_title)
        idleUntil { texts(root).any { it.equals(pickFrame, ignoreCase = true) } }
        tap(root, pickFrame)
        idleUntil { activity.findNavController().currentDestination?.id == R.id.uploadVideoFragment }
        val args = activity.findNavController().currentBackStackEntry!!.arguments!!
        // The preview screen saves the chosen frame to a file whose path travels as the
        // videoPreviewUri argument; on failure the message prints all the arguments.
        assertTrue("$args", File(args.getString("videoPreviewUri")!!).exists())
        activity.typeDescription("from the gallery")
        tap(root, program.app.getString(R.string.btn_next))

        // Waits for both conditions together, since the post runs in the background and the
        // navigation back may finish before or after it.
        idleUntil { server.media.any { it.authorId == "me" } && activity.findNavController().currentDestination?.id == origin }
        // single fails unless "me" has exactly one media item, so exactly one post was made,
        // titled with the typed description.
        assertEquals("from the gallery", server.media.single { it.authorId == "me" }.title)
        assertEquals(origin, activity.findNavController().currentDestination?.id)
    }

    @Test
    fun backOnTheUploadScreenReturnsToTheCaptureScreen_orAsksFirstWhenADescriptionWasTyped() {
        val activity = start()
        activity.openCapture()
        val video = clip()
        val preview = File(program.app.cacheDir, "picked.jpg").apply { writeText("preview bytes") }
        // Opens the upload screen directly with the cached clip and a text preview file, skipping
        // the editor and the preview screen; the last two arguments are null.
        val upload = ActionSelectPreviewToUploadVideoNav(video.absolutePath, preview.absolutePath, null, null)
        activity.findNavController().navigate(upload)
        idleUntil { activity.allFragments().any { it is UploadVideoFragment && it.isResumed } }
        // With nothing typed, back leaves at once and returns to the camera screen beneath.
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { activity.findNavController().currentDestination?.id == R.id.videoEditorCameraFragment }
        assertEquals(R.id.videoEditorCameraFragment, activity.findNavController().currentDestination?.id)

        // The same action object reopens the upload screen on top of the camera screen.
        activity.findNavController().navigate(upload)
        activity.typeDescription("keep me")
        activity.onBackPressedDispatcher.onBackPressed()
        // Once text is typed, back shows an AlertDialogFragment instead of leaving. The
        // destination stays the upload screen, and nothing reaches the server.
        idleUntil { activity.allFragments().any { it is AlertDialogFragment } }
        assertEquals(R.id.uploadVideoFragment, activity.findNavController().currentDestination?.id)
        assertTrue(server.media.none { it.authorId == "me" })
    }

    @Test
    fun backWhileTheVideoIsBeingPostedIsIgnored() = runBlocking {
        program.startKoin()
        // Builds the Koin scope keyed by the upload fragment's type, so the store comes with its
        // dependencies but without any screen.
        val scope = GlobalContext.get().createScope("upload", TypeQualifier(UploadVideoFragment::class))
        val store = scope.get<JetpackStatefulStore<UploadAction, UploadVideoState, UploadEffect>>()
        store.handleAction(UploadAction.FieldChanged("typed"))
        // Puts LOADING straight into state, as while a post is in flight, without starting one.
        store.stateObservable.update { it.copy(uploadButtonState = ButtonState.LOADING) }
        store.handleAction(UploadAction.Cancel)
        store.handleAction(UploadAction.NavigateUp)
        // The first effect within 10 s must be Exit from NavigateUp, so the Cancel sent while
        // LOADING dispatched nothing ahead of it.
        assertEquals(UploadEffect.Exit, withTimeout(10_000) { store.eventDispatcher.flow.first() })
    }
}
