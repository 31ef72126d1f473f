/*
 * Checks the upload side of publishing against the server the program talks to. start launches the
 * program through startHost, registers mp4 and jpg in MimeTypeMap and, when given a user, signs
 * that user in. The UI tests drive Compose nodes found by their semantics and wait with idleUntil.
 * The first test opens the upload screen through its nav action, types a description, taps next,
 * and checks the requests, the uploaded file contents and the worker's notification. The second
 * checks what the select-preview screen saves and passes on. The last two call the cleanup work
 * and the upload store directly, without screens.
 */
package us.calrivo.app.videopublish

import android.Manifest
import android.app.NotificationManager
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.View
import android.webkit.MimeTypeMap
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.work.WorkManager
import app.navigation2.SelectPreviewAction
import app.repository.api.VideoRepository2
import app.session.UploadVideoEntity
import app.store.JetpackStatefulStore
import app.upload.UploadAction
import app.upload.UploadEffect
import app.upload.UploadVideoState
import app.videopublish.ActionSelectPreviewToUploadVideoNav
import deferred.upload.media.UploadVideoDeferredWork
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import media.upload2.MediaBundleEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.TypeQualifier
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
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
import us.calrivo.app.videopublish.upload.video.UploadVideoFragment
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.ui.entity.button.ButtonState

/**
 * Publishing a video as the started program does it: the upload screen, opened through its nav action with a local
 * video and preview, posts the video with its description to the server (targets, file uploads, confirmation) and the
 * worker's notification shows it; the
 * select-preview screen saves the picked frame and opens the upload screen; the upload store's rules.
 */
class UploadVideoJobTest : ProgramTest() {

    /** Starts the program as the host does (WorkManager too), signed in as [user] if given, with the media types; opens MainActivity. */
    private fun start(user: String?): MainActivity {
        // startHost brings up WorkManager as well, which the upload worker and the cleanup test
        // rely on.
        program.startHost()
        // Lets the app resolve the types of .mp4 and .jpg files from their extensions.
        shadowOf(MimeTypeMap.getSingleton()).apply { addExtensionMimeTypeMapping("mp4", "video/mp4"); addExtensionMimeTypeMapping("jpg", "image/jpeg") }
        // With a null user, nobody is registered or signed in, so the screens run as a guest.
        user?.let { server.users[it] = AppServerStandIn.User(it, it, "Me", null); program.signIn(it) }
        return program.launchMain()
    }

    /**
     * Resolves the string resource through the root's context, then taps the first clickable node
     * whose text matches it, ignoring case.
     */
    private fun tap(root: View, label: Int) = nodes(root).first { n ->
        n.texts.any { it.equals(root.context.getString(label), ignoreCase = true) } && n.config.getOrNull(SemanticsActions.OnClick) != null }.click()

    @Test
    fun theUploadScreenPublishesALocalVideoToTheServer() {
        // Granted up front so the worker's notification can be posted and read back at the end of
        // the test.
        shadowOf(program.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = start("me")
        // The files hold plain text, so the uploaded bodies can later be compared with these
        // strings.
        val video = File(program.app.cacheDir, "clip.mp4").apply { writeText("video bytes") }
        val preview = File(program.app.cacheDir, "clip.jpg").apply { writeText("preview bytes") }
        // The clip's length as the media retriever reads it (12.5 s).
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(program.app, Uri.parse(video.absolutePath)), MediaMetadataRetriever.METADATA_KEY_DURATION, "12500")
        // Navigating directly skips capture and frame choice; the last two arguments are null.
        activity.findNavController().navigate(ActionSelectPreviewToUploadVideoNav(video.absolutePath, preview.absolutePath, null, null))
        idle()
        assertEquals(R.id.uploadVideoFragment, activity.findNavController().currentDestination?.id)
        // Searches within the fragment's own view, and single requires that exactly one upload
        // fragment exists.
        val root = activity.allFragments().filterIsInstance<UploadVideoFragment>().single().requireView()
        val title = activity.getString(R.string.publication_title_new_publication)
        idleUntil { texts(root).any { it.equals(title, ignoreCase = true) } }
        // The first node that accepts SetText is taken as the description field. The wait that
        // follows confirms the text has reached the field's state before next is tapped.
        nodes(root).first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("my first run"))
        idleUntil { nodes(root).any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "my first run" } }
        tap(root, R.string.btn_next)

        idleUntil { server.media.any { it.authorId == "me" } }
        assertEquals("my first run", server.media.single { it.authorId == "me" }.title)
        // The server received exactly these two bodies as files, the video and the preview,
        // whatever keys they were stored under.
        assertEquals(setOf("video bytes", "preview bytes"), server.uploadedFiles.values.toSet())
        // The retriever reports 12500 ms, and the confirmation sends it in seconds: 12500 / 1000
        // gives 12.5 in the request body.
        assertTrue(server.requests.any { it.url.endsWith("confirm_media_upload_v1") && "\"duration\":12.5" in it.body })
        // The worker's notification: the published video, which its tap opens.
        val notifications = shadowOf(program.app.getSystemService(NotificationManager::class.java))
        // Waits until some notification carries a content intent; single below then requires that
        // it is the only notification.
        idleUntil { notifications.allNotifications.any { it.contentIntent != null } }
        val shown = notifications.allNotifications.single()
        assertEquals(activity.getString(R.string.notification_media_open_message, "my first run"), shadowOf(shown).contentText)
        // The tap intent's saved intent carries the new media's id in its "id" extra, tying the
        // notification to the post.
        assertEquals(server.media.single { it.authorId == "me" }.id, shadowOf(shown.contentIntent).savedIntent.getStringExtra("id"))
    }

    @Test
    fun theSelectPreviewScreenSavesTheChosenFrameAndOpensTheUploadScreen() {
        // Runs as a guest; choosing a frame does not need a signed-in user here.
        val activity = start(null)
        // A recorded clip in the media cache (the preview image is saved beside it).
        val video = File(program.app.cacheDir, "media/clip.mp4").apply { parentFile!!.mkdirs(); writeText("video bytes") }
        // The frame at the preselected second as the media retriever reads it.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(program.app, Uri.parse(video.absolutePath)), 1_000_000, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        // Opens the select-preview screen with the clip path and challenge id "c7". The
        // retriever's frame is registered at 1_000_000 µs, which is the 1 s mark.
        activity.findNavController().navigate(SelectPreviewAction(video.absolutePath, "c7", null))
        idle()
        assertEquals(R.id.selectPreviewFragment, activity.findNavController().currentDestination?.id)
        // Finds the fragment by its simple class name rather than by its type.
        val root = activity.allFragments().single { it.javaClass.simpleName == "SelectPreviewFragment" }.requireView()
        val done = activity.getString(R.string.preview_discard_title)
        idleUntil { texts(root).any { it.equals(done, ignoreCase = true) } }
        // Tapping the button labelled preview_discard_title saves the frame and navigates on to
        // the upload screen.
        tap(root, R.string.preview_discard_title)

        idleUntil { activity.findNavController().currentDestination?.id == R.id.uploadVideoFragment }
        val args = activity.findNavController().currentBackStackEntry!!.arguments!!
        // The upload screen receives the same video path and challenge id that were handed to the
        // preview screen, plus the saved frame's path.
        assertEquals(video.absolutePath, args.getString("videoUri"))
        assertEquals("c7", args.getString("challengeId"))
        val saved = File(args.getString("videoPreviewUri")!!)
        assertTrue("$saved", saved.exists())
    }

    @Test
    fun aSignedInUsersCleanupDropsAnotherAccountsStoredUploadUnposted() {
        program.startHost()
        server.users["me"] = AppServerStandIn.User("me", "me", "Me", null)
        program.signIn("me")
        // A video another account left on the phone, not yet posted.
        val uploads = GlobalContext.get().get<VideoRepository2>()
        uploads.add(UploadVideoEntity("v9", "/v.mp4", "theirs", "challenge", "c1", null, "u7", null))
        // Runs the cleanup on Dispatchers.IO in its own scope, so the test thread stays free to
        // idle the main looper until it completes. await then rethrows any failure.
        val cleanup = CoroutineScope(Dispatchers.IO).async { GlobalContext.get().get<UploadVideoDeferredWork>().run(UploadVideoDeferredWork.CleanupArguments) }
        idleUntil { cleanup.isCompleted }
        runBlocking { cleanup.await() }
        // The stored row is gone from the repository.
        assertTrue(uploads.query(VideoRepository2.AllVideosQuery).isEmpty())
        // The unique work named from the upload's id, media_upload_ plus "v9", has no entries
        // either.
        assertTrue(WorkManager.getInstance(program.app).getWorkInfosForUniqueWork("media_upload_v9").get().isEmpty())
    }

    @Test
    fun theScreensStoreKeepsTheDescription_asksAGuestToSignIn_andLeavesOnNavigateUp() = runBlocking {
        // Only Koin is started and no user signs in, which is what makes Finish fail below.
        program.startKoin()
        val scope = GlobalContext.get().createScope("upload", TypeQualifier(UploadVideoFragment::class))
        val store = scope.get<JetpackStatefulStore<UploadAction, UploadVideoState, UploadEffect>>()
        store.handleAction(UploadAction.FieldChanged("hello"))
        // The description is in state as soon as the action returns.
        assertEquals("hello", store.stateObservable.getState().descriptionState.text)

        // No user has signed in: nothing is posted and the screen shows the authorization error.
        store.handleAction(UploadAction.Finish(MediaBundleEntity("/v.mp4", "/p.jpg", null, null)))
        val effect = withTimeout(10_000) { store.eventDispatcher.flow.first() }
        assertTrue("$effect", effect is UploadEffect.ShowCommonError && effect.e is CommonException.AuthorizationException)
        // After the refusal the button is back to ACTIVE, and no request whose URL mentions upload
        // was made.
        assertEquals(ButtonState.ACTIVE, store.stateObservable.getState().uploadButtonState)
        assertTrue(server.requests.none { "upload" in it.url })

        store.handleAction(UploadAction.NavigateUp)
        // NavigateUp makes Exit the next effect.
        assertEquals(UploadEffect.Exit, withTimeout(10_000) { store.eventDispatcher.flow.first() })
    }
}
