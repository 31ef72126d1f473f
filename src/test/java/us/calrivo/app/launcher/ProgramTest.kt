package us.calrivo.app.launcher

import analytics.events.Tracker
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocal
import androidx.core.content.FileProvider
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.WindowRecomposerFactory
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.repository.api.ActionHandler
import app.session.SessionEntity
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.koin.compose.LocalKoinApplication
import org.koin.compose.LocalKoinScope
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import server.AppServerStandIn
import us.calrivo.app.KoinInitializer
import us.calrivo.app.R
import us.calrivo.app.main.android.MainActivity
import us.calrivo.coreui.compose.uicomponents.tabbar.TabBarItem

/**
 * The program's start in a test (a rule; ProgramTest holds one): the server stand-in runs on loopback and the settings point
 * at it; [startKoin] or [startHost] start the program, [launchMain] opens MainActivity. After the test the activity
 * is closed and its last UI work run (left queued, it stalls Compose's UI dispatcher for the next test), then Koin
 * and the server stop.
 */
class ProgramRule : ExternalResource() {
    val server = AppServerStandIn()
    val serverUrl: String = server.start()
    val app: Application get() = RuntimeEnvironment.getApplication()
    private var controller: ActivityController<MainActivity>? = null
    val activity: MainActivity get() = controller!!.get()

    /** What the start needs in place: the server settings at [url] (as the debug menu writes them) and the device's key store. */
    fun prepare(url: String = serverUrl): Application {
        // A fresh process: FileProvider keeps the roots it read in a static map, and each test has other directories.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        app.getSharedPreferences("us_calrivo_debug_preferences", Context.MODE_PRIVATE).edit()
            .putString("apps_global_preferences_host", url)
            .putString("apps_global_preferences_documents_host", "${url}documents/").commit()
        // What a phone has and Robolectric lacks: the key store the app's encrypted storage asks for its keys.
        DeviceKeyStore.install()
        return app
    }

    /**
     * Koin with the start's lists: the manifest's startup initializer, run directly (androidx.startup remembers it
     * ran once per process, and each test starts a fresh Koin).
     */
    fun startKoin(): Koin {
        KoinInitializer().create(prepare())
        return composeKoin()
    }

    /** Koin's compose defaults keep the first Koin a process read; each test starts its own. */
    private fun composeKoin(): Koin {
        val holder = Class.forName("androidx.compose.runtime.LazyValueHolder").getConstructor(Function0::class.java)
        CompositionLocal::class.java.getDeclaredField("defaultValueHolder").apply { isAccessible = true }.let { field ->
            field.set(LocalKoinApplication, holder.newInstance({ GlobalContext.get() }))
            field.set(LocalKoinScope, holder.newInstance({ GlobalContext.get().getScope("_root_") }))
        }
        return GlobalContext.get()
    }

    /** Signs [userId] in (null: a guest) with a session the server issued, stored as the app's sign-in stores it. */
    fun signIn(userId: String?) {
        val (access, refresh) = server.issueSession(userId)
        runBlocking { GlobalContext.get().get<ActionHandler>().process(SessionEntity(access, refresh, userId)) }
    }

    /** Koin started with two users on the stand-in, "me" (jumper) signed in and the author "u7" (dana_k). */
    fun signInBesideAnAuthor() {
        startKoin()
        server.users["me"] = AppServerStandIn.User("me", "jumper", "Jumping Jack", null)
        server.users["u7"] = AppServerStandIn.User("u7", "dana_k", "Dana K", null)
        signIn("me")
    }

    /** [author]'s video [id] on the stand-in, its one stream and its picture under media/. */
    fun publish(id: String, author: String, title: String, createdAt: Long, views: Long = 0) {
        server.media += AppServerStandIn.Media(id, author, title, listOf(AppServerStandIn.Media.Stream("${serverUrl}media/$id.mp4", 800_000, "avc")),
            "${serverUrl}media/$id.jpg", createdAt, views = views)
    }

    /** The host's whole start (AppHost): the startup provider (Koin, WorkManager), then the manifest's Application. */
    fun startHost(): Application = prepare().let { AppHost.start() }.also { composeKoin() }

    /** WorkManager as the app's process runs it, for a start without the host's (startKoin: no startup provider runs). */
    fun startWorkManager() {
        val background = Executors.newSingleThreadExecutor()
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder()
            .setDefaultProcessName(Application.getProcessName()).setExecutor(background).setTaskExecutor(background).build())
    }

    /** Opens MainActivity (by default as the launcher does) after Koin started, and waits for the graph's first screen. */
    fun launchMain(intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)): MainActivity {
        // As the app's start does: the tracker the tab bar reports taps to.
        GlobalContext.get().get<Tracker>()
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // The graph is inflated off the main thread; the screen is set once it is back.
        idleUntil { activity.findNavController().currentDestination != null }
        return activity
    }

    /** MainActivity leaves the screen and comes back (stopped, then started again). */
    fun restartMain() {
        controller!!.pause().stop().start().resume()
    }

    /** Hands [intent] to the open MainActivity, as the system does for a running one. */
    fun newIntent(intent: Intent) {
        controller!!.newIntent(intent)
        idle()
    }

    /**
     * Endless frame loops (a popup menu following its anchor, endless animations) end at once, as under Compose's test
     * rule: Robolectric's looper would run them without end.
     */
    @OptIn(androidx.compose.ui.InternalComposeUiApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
    override fun before() = WindowRecomposerPolicy.setFactory { it.createLifecycleAwareWindowRecomposer(object : InfiniteAnimationPolicy {
        override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R = throw CancellationException("no endless frame loops here")
    }) }

    @OptIn(androidx.compose.ui.InternalComposeUiApi::class)
    override fun after() {
        WindowRecomposerPolicy.setFactory(WindowRecomposerFactory.LifecycleAware)
        controller?.let { runCatching { it.pause().stop().destroy() } }
        ShadowLooper.idleMainLooper()
        // WorkManager is one a process: this test's work is cancelled and the next test starts its own.
        if (WorkManager.isInitialized()) WorkManager.getInstance(app).cancelAllWork().result.let { idleUntil { it.isDone } }
        listOf("sDelegatedInstance", "sDefaultInstance").forEach { ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, it, null) }
        stopKoin()
        server.shutdown()
    }
}

/** A test of the started program under Robolectric; the plain Application stands until the start makes the manifest's. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
abstract class ProgramTest {
    @get:Rule val program = ProgramRule()
    val server get() = program.server
}

/** Runs the main looper, its clock moving on so Compose's frames run, until [done] or [millis] have passed. */
fun idleUntil(millis: Long = 30_000, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + millis
    while (!done() && System.currentTimeMillis() < deadline) {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        Thread.sleep(20)
    }
    ShadowLooper.idleMainLooper()
}

/** A few rounds of the main looper, for work that follows a press at once. */
fun idle(rounds: Int = 5) = repeat(rounds) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); Thread.sleep(20) }

/** [root] and the views under it. */
fun views(root: View): Sequence<View> = sequenceOf(root) +
    ((root as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { views(g.getChildAt(it)) } } ?: emptySequence())

/**
 * The Compose semantics nodes drawn under [root], merged as a user reads them. Each root is laid out first, as a frame
 * would: Robolectric draws none, and content built at layout (BoxWithConstraints) waits for one.
 */
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
fun nodes(root: View, merged: Boolean = true): List<SemanticsNode> = views(root).filterIsInstance<ViewRootForTest>()
    .onEach { it.measureAndLayoutForTest() }.flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = merged) }.toList()

val SemanticsNode.texts get() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

fun texts(root: View) = nodes(root).flatMap { it.texts }

fun SemanticsNode.click() = config[SemanticsActions.OnClick].action!!.invoke()

/** Presses the node under [root] that shows [text] and takes presses. */
fun press(root: View, text: String) =
    nodes(root).first { text in it.texts && it.config.getOrNull(SemanticsActions.OnClick) != null }.click()

/** Presses [item] in the tab bar. */
fun MainActivity.pressTab(item: TabBarItem) = press(findViewById(R.id.tabBarView), getString(item.text))

/** The activity's fragments, the nested ones too. */
fun FragmentActivity.allFragments(): List<Fragment> {
    fun all(f: List<Fragment>): List<Fragment> = f + f.flatMap { all(it.childFragmentManager.fragments) }
    return all(supportFragmentManager.fragments)
}

/** The app's windows in the order they opened: a dialog, a sheet or a popup menu is a window of its own. */
@Suppress("UNCHECKED_CAST")
fun windows(): List<View> = Class.forName("android.view.WindowManagerGlobal").let { c ->
    c.getDeclaredField("mViews").apply { isAccessible = true }.get(c.getMethod("getInstance").invoke(null)) as List<View>
}.toList()

/** The texts shown in all windows. */
fun shownAnywhere() = windows().flatMap { texts(it) }

/** Presses [text] in the top window once it shows there and takes presses (a disabled button is waited for). */
fun pressInTopWindow(text: String) {
    val pressable = { n: SemanticsNode -> text in n.texts && SemanticsActions.OnClick in n.config && SemanticsProperties.Disabled !in n.config }
    idleUntil { nodes(windows().last()).any(pressable) }
    nodes(windows().last()).first(pressable).click()
}

/** Presses and releases at [at] of [root]'s first Compose view, as a finger does (controls that read raw pointer input). */
fun tap(root: View, at: Offset) {
    val host = views(root).filterIsInstance<ViewRootForTest>().first().view
    val time = SystemClock.uptimeMillis()
    host.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at.x, at.y, 0))
    host.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, at.x, at.y, 0))
}

/** The shown feed video's counters top to bottom (likes, comments, share), drawn on the screen's right half. */
fun videoCounters(root: View) = nodes(root, merged = false).filter { n -> n.texts.any { it.all(Char::isDigit) } }
    .map { it.boundsInRoot }.filter { it.left > root.width / 2 && it.top >= 0 && it.bottom <= root.height }.sortedBy { it.top }

/** Opens the shown feed video's menu: the control one step below the last of its counters. */
fun MainActivity.openVideoMenu() {
    val c = videoCounters(window.decorView)
    tap(window.decorView, Offset(c.last().center.x, c.last().bottom + (c[1].top - c[0].bottom) / 2))
    idleUntil { findNavController().currentDestination?.id == R.id.mediaMenuFragment }
}
