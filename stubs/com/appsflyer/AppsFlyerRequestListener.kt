// Stand-in for the AppsFlyer SDK's AppsFlyerRequestListener (com.appsflyer.attribution), not served
// here: told whether the SDK's start request succeeded.
package com.appsflyer

interface AppsFlyerRequestListener {
    fun onSuccess()
    fun onError(code: Int, message: String)
}
