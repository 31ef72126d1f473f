package us.calrivo.app

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.os.Process
import app.verify.AppVerifier
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowProcess
import server.AppServerStandIn
import us.calrivo.app.launcher.AppHost

/**
 * The Application from the manifest starts as the system starts it and runs onCreate to its end
 * through the program's own classes: Koin holds the start's lists, the verification passes (the
 * process is not killed), the update check asks the server, and the push status reaches analytics.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CalrivoAppStartTest {

    private val server = AppServerStandIn()

    @After
    fun stop() {
        stopKoin()
        server.shutdown()
    }

    private fun awaitTrue(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting until $what" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    private fun pointAtServer(context: Context) {
        context.getSharedPreferences("apps_global_preferences", Context.MODE_PRIVATE)
            .edit().putString("apps_global_preferences_host", server.start()).commit()
    }

    @Test
    fun `the application from the manifest runs onCreate to its end`() {
        val context = RuntimeEnvironment.getApplication()
        pointAtServer(context)

        val app = AppHost.start()

        assertTrue(app is CalrivoApp)
        GlobalContext.get().get<AppVerifier>()
        awaitTrue("the update check asked the server") { server.requests.any { it.url.contains("v2/settings") } }
        assertFalse(ShadowProcess.wasKilled(Process.myPid()))
        // Robolectric reports notifications as enabled, so the first start posts "enabled".
        val events = FirebaseAnalytics.getInstance(context).events
        awaitTrue("the push status was posted") { events.any { it.second?.getString("value") == "enabled" } }
    }

    @Test
    fun `a failed verification ends the process before the update check`() {
        val context = RuntimeEnvironment.getApplication()
        pointAtServer(context)
        AppHost.runStartupProvider()
        // The same app, its data under another app's folder, as a cloning tool places it.
        val cloned = object : ContextWrapper(context) {
            override fun getFilesDir() = File("/data/user/0/com.cloner.app/us.calrivo/files")
        }
        loadKoinModules(module { single { AppVerifier(cloned) } })

        AppHost.createApplication()

        awaitTrue("the process was killed") { ShadowProcess.wasKilled(Process.myPid()) }
        assertFalse(server.requests.any { it.url.contains("v2/settings") })
    }
}
