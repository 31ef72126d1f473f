package analytics.attribution

import analytics.AnalyticsTracker
import android.app.Application
import android.content.Context
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import us.calrivo.R
import us.calrivo.app.launcher.AppHost

/**
 * The tracker set CalrivoApp starts, as the start's Koin lists bind it: starting it starts the
 * install attribution with the app's key, and the attribution's conversion data lands in the
 * campaign store (the app's preferences).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StartTrackersTest {

    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun `the start's tracker set starts the install attribution with the app key`() {
        val context = RuntimeEnvironment.getApplication()
        AppHost.runStartupProvider()
        val koin = GlobalContext.get()

        koin.get<AnalyticsTracker>().start()

        val appsFlyer = AppsFlyerLib.getInstance()
        assertTrue(appsFlyer.started)
        assertEquals(context.getString(R.string.logging_apps_flyer_dev_key), appsFlyer.devKey)
        assertSame(koin.get<AppsFlyerConversionListener>(), appsFlyer.conversionListener)

        appsFlyer.conversionListener!!.onConversionDataSuccess(mapOf("media_source" to "campaign_a"))

        val prefs = context.getSharedPreferences("nuts_on_prefs", Context.MODE_PRIVATE)
        assertEquals("campaign_a", prefs.getString("media_source", null))
    }
}
