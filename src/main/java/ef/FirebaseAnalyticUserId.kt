/*
 * Sets the Firebase Analytics user id to the parameter and drmInstallId's result joined by a
 * colon, then records the AppsFlyer install id and the fixed store id as user properties.
 */
package ef

import app.api2.ApiCall
import app.api2.SuspendCall
import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticUserId(
        private val context: Context,
        private val drmInstallId: SuspendCall,
        private val appsFlyerInstallId: SuspendCall,
        private val storeId: String
) : ApiCall {

    override suspend fun fetch(param: String?) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics.setUserId(listOf(param.orEmpty(),  drmInstallId.execute()).joinToString(":"))
        // The cast throws ClassCastException if execute returns a non-null value that is not a
        // String.
        firebaseAnalytics.setUserProperty("appsflyer_id", appsFlyerInstallId.execute() as String?)
        firebaseAnalytics.setUserProperty("store_id",storeId)
    }
}
