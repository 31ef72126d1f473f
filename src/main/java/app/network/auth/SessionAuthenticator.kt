/*
 * Recovers from authentication challenges raised by OkHttp and rebuilds the rejected request with
 * a current bearer token. authenticate runs its suspend work under a shared semaphore. It compares
 * the rejected token with the stored session, then either reuses a newer stored token, calls the
 * refresh endpoint, or falls back to startNewSession. Each session obtained from the network is
 * passed to sessionStorage.process before it is used. When no session results, OkHttp gets null.
 */
package app.network.auth

import app.analytics3.CacheStore
import app.network.ApiResult
import app.network.api.RefreshTokenApi
import app.network.api.UnauthorizedSessionApi
import app.network2.ApiClientFactory
import app.network2.SessionGate
import app.network2.UnauthorizedSessionRequestFactory
import app.repository.api.ActionHandler
import app.session.SessionEntity
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import ui.state.RequestHeaders
import us.calrivo.network.model.RefreshTokenResponse
import us.calrivo.network.model.UnauthorizedSessionResponse

/**
 * Calls are serialized only among authenticators that share the same SessionGate instance, since
 * its semaphore is the only lock used here.
 */
class SessionAuthenticator(
    private val sessionStorage: ActionHandler,
    private val clearSessionCallback: suspend () -> Unit,
    private val refreshTokenApiFactory: ApiClientFactory,
    private val sessionApiSemaphoreHolder: SessionGate,
    private val unauthorizedSessionRequestFactory: UnauthorizedSessionRequestFactory,
    private val httpHeaders: RequestHeaders,
    private val logoutTrack: CacheStore
) : Authenticator {

    /**
     * Clears the current session and records a logout, then asks for an unauthorized session. On
     * success it returns that session after processing it; otherwise it returns null. It runs only
     * while authenticate holds the semaphore, so concurrent challenges wait until the replacement
     * is stored.
     */
    private suspend fun startNewSession(
        sessionAuthenticator: SessionAuthenticator
    ): SessionEntity? {
        clearSessionCallback()
        logoutTrack.track.track { names.add("logout") }

        val unauthorizedSessionApi: UnauthorizedSessionApi =
            sessionAuthenticator.refreshTokenApiFactory.build().create(UnauthorizedSessionApi::class.java)

        val soulDataToSerialize = sessionAuthenticator.unauthorizedSessionRequestFactory
            .create()

        when (val result = unauthorizedSessionApi.createUnauthorizedSession(
            soulDataToSerialize)) {
            is ApiResult.HttpError.HttpSuccess -> {
                val responseBody = result.body as UnauthorizedSessionResponse

                val sessionEntity = SessionEntity(
                    accessToken = responseBody.accessToken,
                    refreshToken = responseBody.refreshToken,
                    userId = responseBody.userId)

                sessionAuthenticator.sessionStorage.process(sessionEntity)

                return sessionEntity
            }

            is ApiResult.HttpError.ValidationErrors -> {

            }

            is ApiResult.Failure -> {

            }
        }
        return null

    }

    /**
     * runBlocking lets this synchronous OkHttp callback call suspend APIs, blocking the calling
     * network thread until refresh or session creation finishes.
     */
    override fun authenticate(route: Route?, response: Response): Request? {
        var refreshTokenResult: SessionEntity? = null
        runBlocking {
            try {
                sessionApiSemaphoreHolder.sessionSemaphore.acquire() // Acquire semaphore before making the API call
                val retrievedSessions =
                    sessionStorage.handle().firstOrNull()
                // Refreshes only when nothing is stored or the stored token is the one the server
                // just rejected. For example, if the request carried "Bearer A" but storage now
                // holds B, another caller already refreshed, so B is reused without a network
                // call.
                if (retrievedSessions == null || response.request.header("Authorization") == "Bearer ${retrievedSessions.accessToken }") {
                    val refreshTokenApi = refreshTokenApiFactory.build().create(RefreshTokenApi::class.java)

                    when (val result = refreshTokenApi.refreshToken()) {
                        is ApiResult.HttpError.HttpSuccess -> {
                            val responseBody: RefreshTokenResponse =
                                result.body as RefreshTokenResponse? ?: return@runBlocking

                            refreshTokenResult = SessionEntity(
                                accessToken = responseBody.accessToken,
                                refreshToken = responseBody.refreshToken,
                                userId = responseBody.userId
                            )
                            refreshTokenResult?.let {
                                sessionStorage.process(it)
                            }

                        }

                        is ApiResult.HttpError.ValidationErrors -> {
                            // Only 401 and 404 lead to a brand-new session. Other validation codes
                            // leave the result null.
                            when (result.code) {
                                401 -> {
                                    // The request is retried with the new session's token.
                                    refreshTokenResult = startNewSession(this@SessionAuthenticator)
                                }
                                404 -> {
                                    refreshTokenResult = startNewSession(this@SessionAuthenticator)
                                }
                            }

                        }
                        is ApiResult.Failure -> {

                        }
                    }
                }
                else {
                    // Another caller already replaced the token, so the stored values are reused
                    // as they are.
                    refreshTokenResult = SessionEntity(
                        accessToken = retrievedSessions.accessToken,
                        refreshToken = retrievedSessions.refreshToken,
                        userId = retrievedSessions.userId
                    )

                }
            } finally {
                // Releasing in finally keeps an exception from the API calls from holding the
                // semaphore and stalling every later authenticate call.
                sessionApiSemaphoreHolder.sessionSemaphore.release() // Release semaphore after API call completes
            }
        }

        // When there is no token, null tells the client to give up rather than repeat the request.
        return if (refreshTokenResult != null) {
            // The old header is removed before the new one is added, so the retried request
            // carries exactly one Authorization value.
            response.request.newBuilder()
                .removeHeader("Authorization")
                .addHeader("Authorization", "Bearer ${refreshTokenResult!!.accessToken}")
                .build()
        } else {
            null
        }
    }
}
