// Stand-in for the AppsFlyer SDK's AppsFlyerConversionListener (com.appsflyer), not served here:
// the callbacks the SDK makes with install and deep-link attribution data.
package com.appsflyer

interface AppsFlyerConversionListener {
    fun onConversionDataSuccess(data: Map<String, Any>?)
    fun onConversionDataFail(error: String?)
    fun onAppOpenAttribution(data: Map<String, String>?)
    fun onAttributionFailure(error: String?)
}
