// Stand-in for the AppsFlyer SDK's AppsFlyerLib (com.appsflyer.AppsFlyerLib), not served here:
// keeps the install id, customer id and uninstall token on this device and sends nothing anywhere.
package com.appsflyer

import android.content.Context
import java.util.UUID

class AppsFlyerLib private constructor() {

    @Volatile
    var customerId: String? = null
        private set

    @Volatile
    var uninstallToken: String? = null
        private set

    /** The id of this install, made on first use and kept in the app's preferences. */
    @Synchronized
    fun getAppsFlyerUID(context: Context): String? {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return prefs.getString(KEY_UID, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(KEY_UID, it).apply()
        }
    }

    fun setCustomerIdAndLogSession(customerId: String?, context: Context) {
        this.customerId = customerId
    }

    fun updateServerUninstallToken(context: Context, token: String?) {
        uninstallToken = token
    }

    companion object {
        private const val PREFS = "appsflyer_stand_in"
        private const val KEY_UID = "uid"
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance(): AppsFlyerLib = instance
    }
}
