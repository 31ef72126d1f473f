/*
 * Turns a single 426 response into a lasting block on network traffic. The flag in the shared
 * loading state starts false; while it is false, requests pass through and are watched for a 426.
 * Once it is set, every later request is answered locally with a built 418 response and never
 * reaches the server.
 */
package app.network.interceptor

import ui.state.LoadingStateHolder
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class ForceUpdateInterceptor(
    private val forceUpdateObserver: LoadingStateHolder,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        if (!forceUpdateObserver.loadingState.value) {
            val response = chain.proceed(chain.request())
            // Only 426 sets the flag; this interceptor never clears it.
            if (response.code == 426) {
                forceUpdateObserver.loadingState.value = true
            }
            response
        } else {
            // Built response has no network source; callers see code 418 with the message "Need
            // upgrade!".
            Response.Builder()
                .code(418)
                .body("Need upgrade!".toResponseBody(null))
                .protocol(Protocol.HTTP_2)
                .message("Need upgrade!")
                .request(chain.request())
                .build()
        }
}
