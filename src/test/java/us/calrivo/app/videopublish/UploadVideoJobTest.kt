package us.calrivo.app.videopublish

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.work.Configuration
import androidx.work.WorkManager
import app.repository.api.ActionHandler
import app.store.JetpackStatefulStore
import app.upload.UploadAction
import app.upload.UploadEffect
import app.upload.UploadVideoState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import media.upload2.MediaBundleEntity
import org.koin.core.qualifier.TypeQualifier
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.ui.entity.button.ButtonState
import app.session.SessionEntity
import app.navigation2.SelectPreviewAction
import app.videopublish.ActionSelectPreviewToUploadVideoNav
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import server.AppServerStandIn
import us.calrivo.app.KoinInitializer
import us.calrivo.app.R
import us.calrivo.app.launcher.DeviceKeyStore
import us.calrivo.app.main.android.MainActivity
import us.calrivo.app.videopublish.upload.video.UploadVideoFragment

/**
 * Publishing a video as the started program does it: the upload screen, opened through its nav action with a local
 * video and preview, posts the video with its description to the server (targets, file uploads, confirmation); the
 * select-preview screen saves the picked frame and opens the upload screen; the upload store's rules.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UploadVideoJobTest {
    private val server = AppServerStandIn()
    private val serverUrl = server.start()
    private var controller: ActivityController<MainActivity>? = null

    @Before
    fun startTheProgram() {
        app.getSharedPreferences("us_calrivo_debug_preferences", Context.MODE_PRIVATE)
            .edit().putString("apps_global_preferences_host", serverUrl).commit()
        DeviceKeyStore.install()
        KoinInitializer().create(app)
        // WorkManager as the app's process runs it (androidx.startup's initializer does not run here).
        val background = Executors.newSingleThreadExecutor()
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().setDefaultProcessName(Application.getProcessName()).setExecutor(background).setTaskExecutor(background).build())
        shadowOf(MimeTypeMap.getSingleton()).apply { addExtensionMimeTypeMapping("mp4", "video/mp4"); addExtensionMimeTypeMapping("jpg", "image/jpeg") }
    }

    @After
    fun stop() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper()
        stopKoin()
        server.shutdown()
    }

    private fun idle() = repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }

    private fun waitFor(what: () -> String, check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!check()) { if (System.currentTimeMillis() > deadline) throw AssertionError(what()); idle() }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    private fun startMain(): MainActivity {
        GlobalContext.get().get<analytics.events.Tracker>() // as the app's start does (MainActivityTest)
        controller = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        return controller!!.get()
    }

    private fun nodes(screen: Fragment) = generateSequence(listOf(screen.requireView())) { views -> views.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }
        .flatten().filterIsInstance<ViewRootForTest>().flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }.toList()

    private fun text(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { it.text }

    private fun click(screen: Fragment, label: Int) = nodes(screen).first { text(it).equals(app.getString(label), ignoreCase = true) && it.config.getOrNull(SemanticsActions.OnClick) != null }
        .config[SemanticsActions.OnClick].action!!.invoke()

    @Test
    fun theUploadScreenPublishesALocalVideoToTheServer() {
        val activity = startMain()
        val sessions = GlobalContext.get().get<ActionHandler>()
        waitFor({ "the start's guest session" }) { activity.findNavController().currentDestination != null && runBlocking { sessions.handle() }.isNotEmpty() }
        server.users["me"] = AppServerStandIn.User("me", "me", "Me", null)
        runBlocking { sessions.process(SessionEntity(server.signIn("me"), "refresh", "me")) }

        val video = File(app.cacheDir, "clip.mp4").apply { writeText("video bytes") }
        val preview = File(app.cacheDir, "clip.jpg").apply { writeText("preview bytes") }
        // The clip's length as the media retriever reads it (12.5 s).
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.parse(video.absolutePath)), MediaMetadataRetriever.METADATA_KEY_DURATION, "12500")
        activity.findNavController().navigate(ActionSelectPreviewToUploadVideoNav(video.absolutePath, preview.absolutePath, null, null))
        idle()
        assertEquals(R.id.uploadVideoFragment, activity.findNavController().currentDestination?.id)
        val screen = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<UploadVideoFragment>().single()
        fun nodes() = nodes(screen)
        waitFor({ "the screen's title: ${nodes().map(::text)}" }) { nodes().any { text(it).equals(app.getString(R.string.publication_title_new_publication), ignoreCase = true) } }
        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("my first run"))
        waitFor({ "the typed description: ${nodes().map(::text)}" }) { nodes().any { "my first run" in text(it) || it.config.getOrNull(SemanticsProperties.EditableText)?.text == "my first run" } }
        click(screen, R.string.btn_next)

        waitFor({ "the posted video: ${nodes().map(::text)} ${server.requests.map { it.method + " " + it.url }.takeLast(5)}" }) { server.media.any { it.authorId == "me" } }
        val posted = server.media.single { it.authorId == "me" }
        assertEquals("my first run", posted.title)
        assertEquals(setOf("video bytes", "preview bytes"), server.uploadedFiles.values.toSet())
        assertTrue(server.requests.any { it.url.endsWith("confirm_media_upload_v1") && "\"duration\":12.5" in it.body })
    }

    @Test
    fun theSelectPreviewScreenSavesTheChosenFrameAndOpensTheUploadScreen() {
        val activity = startMain()
        waitFor({ "the start's screen" }) { activity.findNavController().currentDestination != null }
        // A recorded clip in the media cache (the preview image is saved beside it).
        val video = File(app.cacheDir, "media/clip.mp4").apply { parentFile!!.mkdirs(); writeText("video bytes") }
        // The frame at the preselected second as the media retriever reads it.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(app, Uri.parse(video.absolutePath)), 1_000_000, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        activity.findNavController().navigate(SelectPreviewAction(video.absolutePath, "c7", null))
        idle()
        assertEquals(R.id.selectPreviewFragment, activity.findNavController().currentDestination?.id)
        val screen = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.single { it.javaClass.simpleName == "SelectPreviewFragment" }
        waitFor({ "the frame picker: ${nodes(screen).map(::text)}" }) { nodes(screen).any { text(it).equals(app.getString(R.string.preview_discard_title), ignoreCase = true) } }
        click(screen, R.string.preview_discard_title)

        waitFor({ "the upload screen: ${activity.findNavController().currentDestination}" }) { activity.findNavController().currentDestination?.id == R.id.uploadVideoFragment }
        val args = activity.findNavController().currentBackStackEntry!!.arguments!!
        assertEquals(video.absolutePath, args.getString("videoUri"))
        assertEquals("c7", args.getString("challengeId"))
        val saved = File(args.getString("videoPreviewUri")!!)
        assertTrue("$saved", saved.exists())
    }

    @Test
    fun theScreensStoreKeepsTheDescription_asksAGuestToSignIn_andLeavesOnNavigateUp() = runBlocking {
        val scope = GlobalContext.get().createScope("upload", TypeQualifier(UploadVideoFragment::class))
        val store = scope.get<JetpackStatefulStore<UploadAction, UploadVideoState, UploadEffect>>()
        store.handleAction(UploadAction.FieldChanged("hello"))
        assertEquals("hello", store.stateObservable.getState().descriptionState.text)

        // No user has signed in: nothing is posted and the screen shows the authorization error.
        store.handleAction(UploadAction.Finish(MediaBundleEntity("/v.mp4", "/p.jpg", null, null)))
        val effect = withTimeout(10_000) { store.eventDispatcher.flow.first() }
        assertTrue("$effect", effect is UploadEffect.ShowCommonError && effect.e is CommonException.AuthorizationException)
        assertEquals(ButtonState.ACTIVE, store.stateObservable.getState().uploadButtonState)
        assertTrue(server.requests.none { "upload" in it.url })

        store.handleAction(UploadAction.NavigateUp)
        assertEquals(UploadEffect.Exit, withTimeout(10_000) { store.eventDispatcher.flow.first() })
    }
}
