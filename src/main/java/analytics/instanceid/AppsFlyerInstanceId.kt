/*
 * Exposes the AppsFlyer SDK's install ID as a SuspendCall, falling back to an empty string when it
 * is null.
 */
package analytics.instanceid

import android.content.Context
import app.api2.SuspendCall
import com.appsflyer.AppsFlyerLib

class AppsFlyerInstanceId(
    private val context: Context,
) : SuspendCall {
    override suspend fun execute() = AppsFlyerLib.getInstance().getAppsFlyerUID(context) ?: ""
}
