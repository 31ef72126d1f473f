package app.storage

import android.app.Application
import app.analytics2.AnalyticsEvent
import app.analytics2.AnalyticsLogger
import com.appsflyer.AppsFlyerLib

/**
 * The "APPSFLYER_ANALYTIC" AnalyticsLogger (app.di3.ModuleDefinition kind 15): each event goes to
 * AppsFlyer as an in-app event under its name, with its params as the event values.
 */
class ApplicationStorage(private val application: Application) : AnalyticsLogger {
    override fun onEvent(event: AnalyticsEvent) {
        AppsFlyerLib.getInstance().logEvent(application, event.eventName, event.params)
    }
}
