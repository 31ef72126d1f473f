package player

import app.logging.Logger2
import app.storage.api.KeyValueStore
import com.appsflyer.AppsFlyerConversionListener

/**
 * Receives the install attribution: the conversion data and app-open attribution are written to
 * [name] (the campaign store); failures only reach the error log.
 */
class PlayerConfig(
    private val logger: Logger2,
    private val name: KeyValueStore,
) : AppsFlyerConversionListener {

    override fun onConversionDataSuccess(data: Map<String, Any>?) {
        data?.let(name::put)
    }

    override fun onConversionDataFail(error: String?) {
        logger.logWarning("AppsFlyer conversion data failed: $error")
    }

    override fun onAppOpenAttribution(data: Map<String, String>?) {
        data?.let(name::put)
    }

    override fun onAttributionFailure(error: String?) {
        logger.logWarning("AppsFlyer attribution failed: $error")
    }
}
