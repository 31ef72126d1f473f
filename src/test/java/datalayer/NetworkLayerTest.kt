package datalayer

import apiprocessor.ApiResultProcessor
import apiprocessor.ErrorSignatureFromCode
import apiprocessor.ErrorSignatureFromKey
import app.api2.SuspendCall
import analytics.events.EventBuilder
import analytics.events.Tracker
import app.analytics3.CacheStore
import app.network.auth.SessionAuthenticator
import app.network2.SessionGate
import app.network2.UnauthorizedSessionRequestFactory
import config.keyprefix.TokenSource
import us.calrivo.app.launcher.MemorySessions
import us.calrivo.app.launcher.NoLog
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.apiClient
import us.calrivo.app.launcher.appJson
import us.calrivo.app.launcher.baseHeaders
import us.calrivo.core.fcm.CloudMessagingToken
import app.network.api.ServerSettingsApi
import app.network.api.SessionApi
import app.network.api.UnauthorizedSessionApi
import app.network.api.UserApi
import app.network.interceptor.PinSignInterceptor
import app.network2.ApiClientFactory
import app.session.SessionEntity
import app.url.UrlAllowlist
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.robolectric.annotation.Config
import serialization.json.KotlinxJsonConverter
import server.AppServerStandIn
import ui.state.DefaultRequestHeaders
import us.calrivo.entity.AppInfoEntity
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.network.interceptor.pin.DataSigner
import us.calrivo.network.request.UnauthorizedSessionRequest

/**
 * The network layer as the app builds it (ApiClientFactory, its interceptors, ApiResultProcessor)
 * talking to the server stand-in on loopback, reached through the app's base URL setting.
 */
@Config(sdk = [35])
class NetworkLayerTest : ProgramTest() {

    /**
     * Supplies the header names and values the tests read back from recorded requests.
     */
    private val headers = DefaultRequestHeaders()
    private val converter = KotlinxJsonConverter(appJson)
    private val sessions = MemorySessions()
    /**
     * Header name to value; the test at 625 sets one and expects it on the next request only.
     */
    private val deviceCheckHeaders = ConcurrentHashMap<String, Int>()
    private val allowlist = UrlAllowlist()
    /**
     * Every Data the signer was asked to sign, in call order.
     */
    private val signed = mutableListOf<DataSigner.Data>()
    private val processor = ApiResultProcessor { IllegalStateException("2fa not enabled") }
    /**
     * Set in setUp; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var factory: ApiClientFactory

    @Before
    fun setUp() {
        program.prepare()
        val pinSign = PinSignInterceptor(
            allowlist,
            object : DataSigner {
                override fun sign(data: DataSigner.Data, userId: String): String {
                    signed += data
                    // The signature embeds the path, so the header asserted at 674 shows exactly
                    // what was signed.
                    return "signature-of-${data.urlPath}"
                }
            },
            headers,
            converter,
            NoLog(),
        )
        factory = apiClient(listOf(baseHeaders(sessions, headers, deviceCheckHeaders), pinSign), appJson, converter)
    }

    /**
     * Builds a new Retrofit each time, over the same factory and the shared sessions and header
     * state.
     */
    private inline fun <reified T> api(): T = factory.build().create(T::class.java)

    private suspend fun startGuestSession() {
        val request = UnauthorizedSessionRequest(
            "install-1",
            UnauthorizedSessionRequest.DeviceNetworkEntity(UnauthorizedSessionRequest.DeviceNetworkEntity.Platform.ANDROID, "15"),
            UnauthorizedSessionRequest.ApplicationNetworkEntity("Calrivo", "1.116.0", 180, "calrivo"),
            null,
            "appsflyer-1",
        )
        // The identity mapper and !! require a body; the stored tokens then make later requests
        // carry a Bearer header.
        val response = processor.processAndMap(api<UnauthorizedSessionApi>().createUnauthorizedSession(request), { it!! }, emptyList())!!
        sessions.process(SessionEntity(response.accessToken, response.refreshToken, response.userId))
    }

    @Test
    fun serverSettingsLoadThroughTheConfiguredHost() = runBlocking {
        val settings = processor.processAndMap(api<ServerSettingsApi>().getServerSettings(), { it!! }, emptyList())!!

        // The settings amounts parse to a decimal value and a currency, and an unknown link type
        // yields an empty string, not null.
        assertEquals("10".toBigDecimal(), settings.defaultFundReward.toAmount().value)
        assertEquals("USD", settings.maxFundReward.toAmount().currency)
        assertEquals("tg://support", settings.getUrlForType("telegram"))
        assertEquals("", settings.getUrlForType("unknown"))
    }

    @Test
    fun errorSignaturesTurnServerErrorsIntoExceptions() = runBlocking {
        val users = api<UserApi>()
        val notFound = IllegalArgumentException("no such user")
        val byCode = IllegalStateException("404")

        // A key signature matches the first error key under its code; the first matching signature wins.
        assertThrown(notFound) {
            // The key under 404 matches, so the exact notFound instance is thrown and the code
            // signature is never reached.
            processor.processAndMap(users.getUser("nobody"), { it!! }, listOf(ErrorSignatureFromKey(404, mapOf("user.not_found" to notFound)), ErrorSignatureFromCode(404, byCode)))
        }
        assertThrown(byCode) {
            // No key matches, so the next signature, on code 404, supplies byCode.
            processor.processAndMap(users.getUser("nobody"), { it!! }, listOf(ErrorSignatureFromKey(404, mapOf("other" to notFound)), ErrorSignatureFromCode(404, byCode)))
        }
        // No matching signature: the generic error.
        assertThrownType(CommonException.SomethingWentWrongException::class.java) {
            // A signature for 500 does not match the 404, so the processor falls back to its
            // generic error.
            processor.processAndMap(users.getUser("nobody"), { it!! }, listOf(ErrorSignatureFromCode(500, byCode)))
        }
        // 403 authorization.required is a common error, checked before the caller's signatures.
        server.users["u1"] = AppServerStandIn.User("u1", "alice", "Alice", null)
        assertThrownType(CommonException.AuthorizationException::class.java) {
            processor.processAndMap(users.subscribeUser("u1"), { it!! }, listOf(ErrorSignatureFromCode(403, byCode)))
        }
        // A transport failure (nothing listening any more) becomes the generic error too.
        server.shutdown()
        assertThrownType(CommonException.SomethingWentWrongException::class.java) {
            processor.processAndMap(users.getUser("u1"), { it!! }, emptyList())
        }
    }

    @Test
    fun baseHeadersCarryTheSessionAndDeviceState() = runBlocking {
        // The Int 7 goes out as the header text "7".
        deviceCheckHeaders["X-Check"] = 7
        api<ServerSettingsApi>().getServerSettings()
        val guest = server.requests.last()
        // Without a session there is no Authorization header and the id header carries "guest".
        assertNull(guest.getHeader("Authorization"))
        assertEquals("guest", guest.getHeader(headers.idHeader))
        assertEquals("7", guest.getHeader("X-Check"))
        assertEquals("en", guest.getHeader("Accept-Language"))
        assertEquals("drm-1", guest.getHeader(headers.androidDrmHeader))
        assertEquals("request-1", guest.getHeader(headers.twoFaIdHeaderName))
        assertEquals(headers.userAgent, guest.getHeader("User-Agent"))

        // From here the stored guest tokens are used, so the next request carries Bearer.
        startGuestSession()
        api<SessionApi>().deleteSession()
        val withSession = server.requests.last()
        assertEquals("Bearer ${sessions.stored!!.accessToken}", withSession.getHeader("Authorization"))
        // Device check headers go out once only.
        assertNull(withSession.getHeader("X-Check"))
    }

    @Test
    fun followingAUserIsCountedByTheServer() = runBlocking {
        server.users["u2"] = AppServerStandIn.User("u2", "bob", "Bob", "hi")
        server.users["me"] = AppServerStandIn.User("me", "me", null, null)
        sessions.process(SessionEntity(server.signIn("me"), "unused", "me"))
        val users = api<UserApi>()

        // After one subscribe the mapped user shows following and one follower.
        val followed = processor.processAndMap(users.subscribeUser("u2"), { it!!.toModel() }, emptyList())!!
        assertTrue(followed.isFollowing)
        assertEquals(1L, followed.counters.followers)
        // The caller's own id "me" is the only follower.
        val followers = processor.processAndMap(users.getFollowers("u2", null), { it!!.users.map { u -> u.userId } }, emptyList())
        assertEquals(listOf("me"), followers)
        // Unsubscribing reverses both the flag and the counter.
        val unfollowed = processor.processAndMap(users.unsubscribeUser("u2"), { it!!.toModel() }, emptyList())!!
        assertFalse(unfollowed.isFollowing)
        assertEquals(0L, unfollowed.counters.followers)
    }

    @Test
    fun pinSigningFollowsTheTwoFaReplies() = runBlocking {
        allowlist.baseUrl = "key-1"
        server.users["u3"] = AppServerStandIn.User("u3", "carol", null, null)
        val users = api<UserApi>()
        // Unsigned: the URL is not allowlisted.
        users.getUser("u3")
        // No sign header goes out and the signer is never called while the URL is not allowlisted.
        assertNull(server.requests.last().getHeader(headers.twoFaSignHeader))
        assertTrue(signed.isEmpty())

        // Once allowlisted, the request is signed over its path and query.
        allowlist.allowedUrls += server.requests.last().url.substringBefore("/v2")
        users.getFollowers("u3", "p1")
        // The signed path includes the query string page_token=p1.
        assertEquals("signature-of-/v2/users/u3/followers?page_token=p1", server.requests.last().getHeader(headers.twoFaSignHeader))
        assertEquals("/v2/users/u3/followers?page_token=p1", signed.single().urlPath)
    }

    /**
     * An expired access token gets 401; the authenticator refreshes it with the refresh token and
     * the call is retried. A refresh the server refuses ends the session: a guest session is
     * started, the logout is tracked, and the call goes out again with the guest token.
     */
    @Test
    fun expiredSessionIsRefreshedOrReplacedOn401() = runBlocking {
        // Tokens live 300 ms, so each 400 ms sleep below is enough to expire the current access
        // token.
        val shortServer = AppServerStandIn(tokenLifetimeMillis = 300L)
        val baseUrl = shortServer.start()
        try {
            // Points the program at this short-lived server instead of the shared one.
            program.prepare(baseUrl)
            val events = mutableListOf<List<String>>()
            val tracker = object : Tracker {
                override fun track(buildEvent: EventBuilder.() -> Unit) {
                    // Records each tracked event's names, so the events list shows exactly which
                    // events fired.
                    events += EventBuilder(TokenSource(null)).apply(buildEvent).names.toList()
                }
                override fun invoke(buildEvent: EventBuilder.() -> Unit) = track(buildEvent)
            }
            val authenticator = SessionAuthenticator(
                sessions,
                { sessions.run() },
                factory,
                SessionGate(),
                UnauthorizedSessionRequestFactory(
                    SuspendCall { "appsflyer-1" },
                    SuspendCall { "drm-1" },
                    object : CloudMessagingToken { override suspend fun fetchToken(): String? = null },
                    AppInfoEntity(flavor = AppInfoEntity.Flavor.DEV, appType = "calrivo", appName = "Calrivo"),
                ),
                headers,
                CacheStore(tracker),
            )
            // The authenticator is added only to a copy of the factory's OkHttpClient, so other
            // clients built from the factory do not retry.
            val retrofit = factory.build()
            val users = retrofit.newBuilder()
                .client((retrofit.callFactory() as okhttp3.OkHttpClient).newBuilder().authenticator(authenticator).build())
                .build().create(UserApi::class.java)
            shortServer.users["u1"] = AppServerStandIn.User("u1", "alice", "Alice", null)

            // Refresh: the stored refresh token buys a new access token for the same user.
            val (access, refresh) = shortServer.issueSession("me")
            sessions.process(SessionEntity(access, refresh, "me"))
            // 400 ms > 300 ms, so the first getUser gets 401 and triggers the refresh.
            Thread.sleep(400)
            assertEquals("alice", processor.processAndMap(users.getUser("u1"), { it!!.userName }, emptyList()))
            val refreshed = sessions.stored!!
            assertEquals("me", refreshed.userId)
            // Both tokens change, and the retried request (724) uses the new access token.
            assertFalse(refreshed.accessToken == access || refreshed.refreshToken == refresh)
            assertEquals("Bearer ${refreshed.accessToken}", shortServer.requests.last().getHeader("Authorization"))
            // A successful refresh tracks no events.
            assertTrue(events.isEmpty())

            // Refused refresh: a guest session replaces the signed-in one.
            Thread.sleep(400)
            sessions.process(SessionEntity(refreshed.accessToken, "revoked", "me"))
            assertEquals("alice", processor.processAndMap(users.getUser("u1"), { it!!.userName }, emptyList()))
            val guest = sessions.stored!!
            assertNull(guest.userId)
            assertEquals("Bearer ${guest.accessToken}", shortServer.requests.last().getHeader("Authorization"))
            // Exactly one event was tracked, and its only name is "logout".
            assertEquals(listOf(listOf("logout")), events)
        } finally {
            // Runs even when an assert fails, so the server is stopped in every case.
            shortServer.shutdown()
        }
    }

    /** A 401 whose refresh cannot reach the server leaves no token: the authenticator gives up. */
    @Test
    fun failedRefreshGivesUpInsteadOfRepeatingTheCall() {
        val tracker = object : Tracker {
            override fun track(buildEvent: EventBuilder.() -> Unit) {}
            override fun invoke(buildEvent: EventBuilder.() -> Unit) {}
        }
        val authenticator = SessionAuthenticator(sessions, { sessions.run() }, factory, SessionGate(),
            UnauthorizedSessionRequestFactory(SuspendCall { "appsflyer-1" }, SuspendCall { "drm-1" },
                object : CloudMessagingToken { override suspend fun fetchToken(): String? = null },
                AppInfoEntity(flavor = AppInfoEntity.Flavor.DEV, appType = "calrivo", appName = "Calrivo")),
            headers, CacheStore(tracker))
        // With the server down, the refresh request cannot connect.
        server.shutdown()
        val request = okhttp3.Request.Builder().url("http://127.0.0.1/v2/users/u1").build()
        // A hand-built 401 response; no network call is made for it, and authenticate gets a null
        // route.
        val response = okhttp3.Response.Builder().request(request).protocol(okhttp3.Protocol.HTTP_1_1).code(401).message("Unauthorized").build()
        // Returning null tells OkHttp not to retry the request.
        assertNull(authenticator.authenticate(null, response))
    }

    private suspend fun assertThrown(expected: Throwable, block: suspend () -> Unit) {
        // fail's AssertionError is caught below too; it then fails assertSame, so a missing throw
        // still fails the test.
        try {
            block()
            fail("expected $expected")
        } catch (e: Throwable) {
            assertSame(expected, e)
        }
    }

    private suspend fun assertThrownType(expected: Class<*>, block: suspend () -> Unit) {
        try {
            block()
            fail("expected $expected")
        } catch (e: Throwable) {
            // The exact class must match, so a subclass of the expected type does not pass.
            assertEquals(expected, e.javaClass)
        }
    }

}
