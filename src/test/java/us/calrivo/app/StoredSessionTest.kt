package us.calrivo.app

import app.di4.DefinitionProvider
import app.repository.api.ActionHandler
import app.session.SessionEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import us.calrivo.app.launcher.ProgramTest

/**
 * The signed-in session as the started program keeps it (app.di4.DefinitionProvider case 13): an encrypted file
 * under the app's files, on the master key of the device's key store.
 */
class StoredSessionTest : ProgramTest() {

    @OptIn(KoinInternalApi::class)
    @Test
    fun theSessionIsWrittenEncryptedAndReadBackByTheNextStorage() {
        val app = program.startHost()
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
