// Stand-in for firebase-perf's FirebasePerfOkHttpClient (com.google.firebase.perf.network), not
// served here: runs the OkHttp call as it is, with no network performance trace around it.
package com.google.firebase.perf.network

import okhttp3.Call
import okhttp3.Response

object FirebasePerfOkHttpClient {
    @JvmStatic
    fun execute(call: Call): Response = call.execute()
}
