package us.calrivo.app

import android.app.Application
import androidx.startup.InitializationProvider
import app.verify.AppVerifier
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The manifest's startup provider runs KoinInitializer, and Koin starts with the lists the start
 * loads, so the start's own definitions resolve.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KoinStartTest {

    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun `the startup provider starts Koin with the start lists`() {
        Robolectric.setupContentProvider(InitializationProvider::class.java)

        assertNotNull(GlobalContext.get().get<AppVerifier>())
    }
}
