/*
 * Adds the shared headers to every outgoing request before passing it on down the chain: language,
 * one-time device check values, bearer token, DRM install id, client version, a fresh request id,
 * app build, user id and a fixed User-Agent. Session data and the DRM id come from suspend calls,
 * which are run with runBlocking, so the calling network thread waits for them. The device check
 * map is shared with other code, which fills it, and this interceptor drains it.
 */
package app.network.interceptor

import ui.state.RequestHeaders
import app.api2.SuspendCall
import app.repository.api.ActionHandler
import app.repository.api.TextProvider
import eula.identity.IdGenerator
import kotlinx.coroutines.runBlocking
import locale.LocaleRepository
import okhttp3.Interceptor
import okhttp3.Response
import us.calrivo.entity.AppInfoEntity
import java.util.concurrent.ConcurrentHashMap

class BaseHeadersInterceptor(
    private val httpHeaders: RequestHeaders,
    private val localeRepository: LocaleRepository,
    private val deviceCheckHeaders: ConcurrentHashMap<String, Int>,
    private val sessionStorage: ActionHandler,
    private val drmInstallId: SuspendCall,
    private val appInfoEntity: AppInfoEntity,
    private val requestIdProvider: IdGenerator,
    private val appStoreRepository: TextProvider,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()
            .addHeader(
                "Accept-Language",
                localeRepository.getLanguage(),
            )
        // The device check headers are sent once, on the next request only, and each is dropped
        // from the shared map as it is taken.
        deviceCheckHeaders.keys.forEach { key ->
            deviceCheckHeaders.remove(key)?.let {
                requestBuilder.addHeader(key, it.toString())
            }
        }

        // Blocks the network thread until the stored sessions are read; with no session the
        // request goes out without an Authorization header.
        val sessions = runBlocking {
            sessionStorage.handle()
        }
        var token: String?
        if (sessions.isEmpty()) {
            token = null
        } else {
            // Only the first stored session is used, both for the token here and for the user id
            // below.
            val currentSession = sessions.first()
            // The token refresh endpoint is authorized with the refresh token
            token = if (request.url.toUri().toString().contains("v3/auth/session/token")) {
                currentSession.refreshToken
            } else {
                currentSession.accessToken
            }
        }
        val drmToken = runBlocking {
            // The result must be a String or the cast throws; an empty id means no DRM header is
            // added.
            drmInstallId.execute() as String
        }
        token?.let {
            requestBuilder.addHeader("Authorization", "Bearer $it")
        }
        if (drmToken.isNotEmpty()) {
            requestBuilder.addHeader(httpHeaders.androidDrmHeader, drmToken)
        }
        requestBuilder.addHeader(httpHeaders.clientVersionHeader, appInfoEntity.versionName)
        // A new id is generated for every request, so retries through this interceptor get
        // different values.
        requestBuilder.addHeader(httpHeaders.twoFaIdHeaderName, requestIdProvider.generate())
        requestBuilder.addHeader(httpHeaders.appBuildHeader, appStoreRepository.get())
        requestBuilder.addHeader(
            httpHeaders.idHeader, runBlocking {
                // Reads the sessions a second time; with no session the id header carries "guest".
                sessionStorage.handle().firstOrNull()?.userId ?: "guest"
            }
        )
        // Removing first keeps a single User-Agent, since addHeader would otherwise append a
        // second value.
        requestBuilder.removeHeader("User-Agent")
        requestBuilder.addHeader(
            "User-Agent",
            httpHeaders.userAgent
        )

        val reqWithHeaders = requestBuilder.build()

        return chain.proceed(reqWithHeaders)
    }
}
