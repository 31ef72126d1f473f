package us.calrivo.app

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import us.calrivo.app.launcher.AppHost
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.idleUntil
import us.calrivo.entity.PushSettingsStatusEntity
import usecase.PushSettingsChanger
import video.editor.VideoEditorStateManager

/**
 * The program's own start, with nothing bound by the test: the manifest's startup provider starts Koin with the
 * start's module lists, then the manifest's Application (CalrivoApp) is created and its onCreate runs to its end:
 * the verification passes and the update check asks the server for its settings, and the push status is read,
 * stored and reported.
 * Robolectric runs no content provider of the manifest, and CalrivoApp reads Koin in its first line, so the
 * Application is created the way a device host does it (AppHost) rather than through @Config(application = ...).
 */
class AppStartTest : ProgramTest() {

    @Test
    fun theApplicationStartsAndItsOnCreateRunsToItsEnd() {
        val app = program.startHost()
        assertEquals(CalrivoApp::class.java, app.javaClass)
        // The lists Koin started with reach the editor's state store too.
        GlobalContext.get().get<VideoEditorStateManager>()

        // The update check runs after the verification, off the main thread.
        idleUntil { server.requests.any { it.url.endsWith("v2/settings") } }
        assertTrue(server.requests.any { it.url.endsWith("v2/settings") })

        // The start stored the system's push setting when it reported it, so reading it again finds no change.
        val pushSettings = GlobalContext.get().get<PushSettingsChanger>()
        assertEquals(PushSettingsStatusEntity.NOT_CHANGED, pushSettings.pushSettingsRepository.getPushSettings())
    }
}
