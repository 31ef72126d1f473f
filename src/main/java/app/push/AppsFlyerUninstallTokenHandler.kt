/*
 * Forwards an uninstall token to the AppsFlyer SDK together with the application context. Because
 * handle always returns false, this handler never claims incoming data.
 */
package app.push

import android.app.Application
import app.api2.RequestHandler
import com.appsflyer.AppsFlyerLib

class AppsFlyerUninstallTokenHandler(
    private val applicationContext: Application,
) : RequestHandler {
    override fun handle(data: Map<String, String>): Boolean {
        return false
    }

    override fun dispatch(token: String) {
        AppsFlyerLib.getInstance().updateServerUninstallToken(
            applicationContext,
            token,
        )
    }
}
