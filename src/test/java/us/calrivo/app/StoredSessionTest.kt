package us.calrivo.app

import android.app.Application
import android.content.Context
import app.di4.DefinitionProvider
import app.repository.api.ActionHandler
import app.session.SessionEntity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import server.AppServerStandIn
import us.calrivo.app.launcher.AppHost
import us.calrivo.app.launcher.DeviceKeyStore

/**
 * The signed-in session as the started program keeps it (app.di4.DefinitionProvider case 13): an encrypted file
 * under the app's files, on the master key of the device's key store.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoredSessionTest {

    private val server = AppServerStandIn()

    @After
    fun stop() {
        stopKoin()
        server.shutdown()
    }

    @OptIn(KoinInternalApi::class)
    @Test
    fun theSessionIsWrittenEncryptedAndReadBackByTheNextStorage() {
        RuntimeEnvironment.getApplication().getSharedPreferences("us_calrivo_debug_preferences", Context.MODE_PRIVATE)
            .edit().putString("apps_global_preferences_host", server.start()).commit()
        DeviceKeyStore.install()
        val app = AppHost.start()
        val session = SessionEntity("access-token-1", "refresh-token-1", "u1")

        runBlocking { GlobalContext.get().get<ActionHandler>().process(session) }

        // No file of the app holds the token in plain text.
        val files = app.filesDir.walkTopDown().filter { it.isFile }.toList()
        assertTrue(files.isNotEmpty())
        assertFalse(files.any { String(it.readBytes(), Charsets.ISO_8859_1).contains("access-token-1") })
        // A second storage, as the next process start builds it, reads the session back.
        val next = DefinitionProvider(13)(GlobalContext.get().scopeRegistry.rootScope, parametersOf()) as ActionHandler
        assertEquals(listOf(session), runBlocking { next.handle() })
    }
}
