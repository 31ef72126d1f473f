/*
 * Marks every outgoing request with a fixed client platform header whose value is "android", then
 * passes it on down the chain.
 */
package app.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response

class PlatformHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val req = chain.request()
            .newBuilder()
            .addHeader("X-Sample-Client-Platform", "android")
            .build()
        return chain.proceed(req)
    }
}
