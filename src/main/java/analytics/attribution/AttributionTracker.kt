package analytics.attribution

import analytics.AnalyticsTracker
import analytics.logger.TrackerLogger
import android.content.Context
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib

/**
 * The install attribution (AppsFlyer): started once by the application with the app's key, the
 * first of [devKeys] (the second is the test environment's); conversion data goes to
 * [conversionListener], the start's result to [logger].
 */
class AttributionTracker(
    private val context: Context,
    private val conversionListener: AppsFlyerConversionListener,
    private val appsFlyer: AppsFlyerLib,
    private val logger: TrackerLogger,
    private val devKeys: Array<String>,
) : AnalyticsTracker {

    override fun start() {
        val devKey = devKeys[0]
        appsFlyer.init(devKey, conversionListener, context)
        appsFlyer.start(context, devKey, logger)
    }
}
