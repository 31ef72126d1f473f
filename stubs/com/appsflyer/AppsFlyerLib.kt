// Stand-in for the AppsFlyer SDK's AppsFlyerLib (com.appsflyer.AppsFlyerLib), not served here:
// keeps the install id, customer id, uninstall token and the key it was started with on this device
// and sends nothing anywhere (so no conversion data ever arrives).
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

    @Volatile
    var devKey: String? = null
        private set

    @Volatile
    var conversionListener: AppsFlyerConversionListener? = null
        private set

    /** Whether start was called after init. */
    @Volatile
    var started: Boolean = false
        private set

    fun init(devKey: String, conversionListener: AppsFlyerConversionListener?, context: Context): AppsFlyerLib {
        this.devKey = devKey
        this.conversionListener = conversionListener
        return this
    }

    /** Starts the session; with nothing to send, the request succeeds at once. */
    fun start(context: Context, devKey: String?, listener: AppsFlyerRequestListener?) {
        if (devKey != null) this.devKey = devKey
        started = true
        listener?.onSuccess()
    }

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

    /** In-app events logged since start, oldest first; the SDK would send them. */
    val loggedEvents: MutableList<Pair<String, Map<String, Any>?>> =
        java.util.Collections.synchronizedList(ArrayList())

    fun logEvent(context: Context, eventName: String, eventValues: Map<String, Any>?) {
        loggedEvents.add(eventName to eventValues)
    }

    companion object {
        private const val PREFS = "appsflyer_stand_in"
        private const val KEY_UID = "uid"
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance(): AppsFlyerLib = instance
    }
}
