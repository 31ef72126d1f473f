/*
 * Sets the AppsFlyer customer id to the user id and drmInstallId's result, joined by a colon, and
 * logs a session with the application context.
 */
package ef

import app.api2.ApiCall
import app.api2.SuspendCall
import android.app.Application
import com.appsflyer.AppsFlyerLib

class AppsflyerAnalyticUserId(
        private val drmInstallId: SuspendCall,
        private val context: Application
) : ApiCall {

    override suspend fun fetch(userId: String?) {
        // A null userId becomes empty, giving an id such as ":abc".
        AppsFlyerLib.getInstance().setCustomerIdAndLogSession(
            listOf(userId.orEmpty(),  drmInstallId.execute()).joinToString(":"),
            context
        )
    }
}
