package us.calrivo.app.main

import android.content.Intent
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.Shadows.shadowOf
import us.calrivo.app.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.press
import us.calrivo.app.launcher.texts

/** The server answers 426: the start opens the force-update screen, whose update button opens the store. */
class ForceUpdateTest : ProgramTest() {

    @Test
    fun a426AtTheStartOpensTheUpdateScreen() {
        program.startKoin()
        server.upgradeRequired = true
        val activity = program.launchMain()
        val body = activity.getString(R.string.force_update_body_text)
        idleUntil { body in texts(activity.window.decorView) }
        assertEquals(R.id.forceUpdateFragment, activity.findNavController().currentDestination?.id)

        // From now on calls are answered on the device with 418 and never reach the server.
        val call = Request.Builder().url(program.serverUrl + "v2/settings?after=426").build()
        val later = GlobalContext.get().get<OkHttpClient>(named("LightOkHttpClient")).newCall(call).execute()
        assertEquals(418, later.code)
        assertTrue(server.requests.none { it.url.contains("after=426") })

        // The update button opens the store app's page (the start's permission requests are passed over).
        press(activity.window.decorView, activity.getString(R.string.app_update_action_update).uppercase())
        var store: Intent? = null
        idleUntil { store = store ?: generateSequence { shadowOf(program.app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }; store != null }
        assertEquals("market://details?id=us.calrivo", store!!.dataString)
        assertEquals("com.android.vending", store!!.`package`)
    }
}
