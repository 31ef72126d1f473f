package analytics.logger

import app.logging.Logger2
import com.appsflyer.AppsFlyerRequestListener
import org.koin.core.scope.Scope

/**
 * Reports how the attribution SDK's start request ended to the error log of [scope]; [kind] 0 is
 * the start of the AppsFlyer session.
 */
class TrackerLogger(private val scope: Scope, private val kind: Int) : AppsFlyerRequestListener {

    override fun onSuccess() {
        scope.get<Logger2>().logMessage("AppsFlyer session started")
    }

    override fun onError(code: Int, message: String) {
        scope.get<Logger2>().logWarning("AppsFlyer session failed to start: $code $message")
    }
}
