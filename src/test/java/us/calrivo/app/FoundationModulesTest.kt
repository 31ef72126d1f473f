package us.calrivo.app

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.analytics3.PushStatusTrackAction
import app.analytics3.UserSettings
import app.di.coreModules
import app.log.file.FileLogTree
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * What the start resolves from the foundation: the file log writes into the logs directory, and an
 * event tracked through the start's tracker reaches the Firebase listener with the install id.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class FoundationModulesTest {

    @After
    fun stop() {
        stopKoin()
    }

    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    @Test
    fun startLogsToFilesAndTracksToFirebase() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val koin = startKoin {
            androidContext(context)
            allowOverride(true)
            modules(coreModules)
        }.koin

        koin.get<FileLogTree>()
        val firstLogFile = File(context.cacheDir, "logs/0.log")
        waitFor { firstLogFile.exists() }
        assertTrue(firstLogFile.exists())

        koin.get<UserSettings>().track(PushStatusTrackAction(true))
        val events = Firebase.analytics.events
        waitFor { events.isNotEmpty() }
        val (name, params) = events.single()
        assertEquals("Push_Status", name)
        assertEquals("enabled", params!!.getString("value"))
        // No Firebase app is started here, so the install id lookup fails and logs its error.
        assertEquals("null", params.getString("fb_instance_id"))
    }
}
