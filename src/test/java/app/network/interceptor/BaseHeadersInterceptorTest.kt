/*
 * Sends POST requests through an OkHttpClient whose only interceptor is BaseHeadersInterceptor,
 * and reads back what AppServerStandIn recorded. The interceptor's inputs are fixed: language
 * "de", DRM id "drm-1", and sessions from a handler that returns the current session field. A test
 * therefore switches between guest and signed in just by assigning that field. Each test gets its
 * own server, stopped in stop().
 */
package app.network.interceptor

import app.api2.SuspendCall
import app.repository.api.ActionHandler
import app.repository.api.TextProvider
import app.session.SessionEntity
import eula.identity.UuidGenerator
import java.util.concurrent.ConcurrentHashMap
import locale.LocaleRepository
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import server.AppServerStandIn
import ui.state.DefaultRequestHeaders
import us.calrivo.entity.AppInfoEntity

/** The headers every call of the app's API client carries: which token, whose id, and the one-time device check. */
class BaseHeadersInterceptorTest {

    private val server = AppServerStandIn()
    private val url = server.start()
    private var session: SessionEntity? = null
    /**
     * One-time headers. The first test shows an entry is sent on the next call and not on the one
     * after.
     */
    private val checks = ConcurrentHashMap<String, Int>()
    private val client = OkHttpClient.Builder().addInterceptor(
        BaseHeadersInterceptor(
            DefaultRequestHeaders(), object : LocaleRepository { override fun getLanguage() = "de" }, checks,
            object : ActionHandler {
                // An empty list while session is null, which is the guest case.
                override suspend fun handle() = listOfNotNull(session)
                override suspend fun process(session: SessionEntity) = Unit
                override fun run() = Unit
            },
            SuspendCall { "drm-1" }, AppInfoEntity(flavor = AppInfoEntity.Flavor.DEV, appType = "calrivo", appName = "Calrivo"),
            UuidGenerator(), object : TextProvider { override fun get() = "google_play" },
        ),
    ).build()

    @After
    fun stop() = server.shutdown()

    /**
     * Runs the call synchronously, closes the response and returns the last request the server
     * recorded.
     */
    private fun call(path: String): AppServerStandIn.Request {
        val post = "{}".toRequestBody()
        client.newCall(Request.Builder().url(url + path).post(post).build()).execute().close()
        return server.requests.last()
    }

    @Test
    fun signedOutCallsGoAsGuestAndTheDeviceCheckIsSentOnce() {
        checks["X-Check"] = 1
        val first = call("v2/settings")
        assertNull(first.getHeader("Authorization"))
        // With no session, the id header is "guest" and no Authorization header is sent, while
        // language, DRM id and the one-time check still go out.
        assertEquals(listOf("guest", "de", "drm-1", "1"), listOf("X-Nuts-Id", "Accept-Language", "X-Nuts-Android-Drm", "X-Check").map { first.getHeader(it) })
        // The check was used by the first call, so the second call lacks it.
        assertNull(call("v2/settings").getHeader("X-Check"))
    }

    @Test
    fun theTokenRefreshIsAuthorizedWithTheRefreshTokenAndOtherCallsWithTheAccessToken() {
        session = SessionEntity("access-1", "refresh-1", "u1")
        // Only the token-refresh path is authorized with the refresh token.
        assertEquals("Bearer refresh-1", call("v3/auth/session/token").getHeader("Authorization"))
        val other = call("v2/settings")
        // Any other path gets the access token, and the id header carries the user id.
        assertEquals(listOf("Bearer access-1", "u1"), listOf(other.getHeader("Authorization"), other.getHeader("X-Nuts-Id")))
    }
}
