package us.calrivo.app.launcher

import android.content.Context
import app.api2.SuspendCall
import app.logging.Logger2
import app.network.interceptor.BaseHeadersInterceptor
import app.network2.ApiClientFactory
import app.preferences2.SharedPreferencesHostProvider
import app.repository.api.ActionHandler
import app.repository.api.TextProvider
import app.session.SessionEntity
import eula.identity.IdGenerator
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import locale.LocaleRepository
import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okio.Timeout
import org.robolectric.RuntimeEnvironment
import serialization.json.KotlinxJsonConverter
import ui.state.DefaultRequestHeaders
import us.calrivo.entity.AppInfoEntity

// The app's network layer built by hand, for tests of one API or repository without the program's start.

/** The json settings of the app's network module. */
val appJson = Json { ignoreUnknownKeys = true; explicitNulls = false; isLenient = true; coerceInputValues = true }

/** The app's session storage keeps one session; this one keeps it in memory. */
class MemorySessions : ActionHandler {
    var stored: SessionEntity? = null
    override suspend fun handle(): List<SessionEntity> = listOfNotNull(stored)
    override suspend fun process(session: SessionEntity) { stored = session }
    override fun run() { stored = null }
}

/** A log that keeps nothing. */
class NoLog : Logger2 {
    override fun logException(th: Throwable) = Unit
    override suspend fun sendForceError(throwable: Throwable) = Unit
    override fun logMessage(message: String) = Unit
    override suspend fun sendForceMessage(message: String) = Unit
    override fun logWarning(message: String) = Unit
}

/** The app's base request headers for [sessions], on a device with fixed ids, in English. */
fun baseHeaders(
    sessions: ActionHandler,
    headers: DefaultRequestHeaders = DefaultRequestHeaders(),
    deviceChecks: ConcurrentHashMap<String, Int> = ConcurrentHashMap(),
) = BaseHeadersInterceptor(
    headers,
    object : LocaleRepository { override fun getLanguage() = "en" },
    deviceChecks,
    sessions,
    SuspendCall { "drm-1" },
    AppInfoEntity(flavor = AppInfoEntity.Flavor.DEV, appType = "calrivo", appName = "Calrivo"),
    object : IdGenerator { override fun generate() = "request-1" },
    object : TextProvider { override fun get() = "google_play" },
)

/** The app's API client factory on the server address setting (set it to the stand-in first), with [interceptors]. */
fun apiClient(interceptors: List<Interceptor>, json: Json = appJson, converter: KotlinxJsonConverter = KotlinxJsonConverter(json)) =
    ApiClientFactory(
        SharedPreferencesHostProvider(RuntimeEnvironment.getApplication().getSharedPreferences("us_calrivo_debug_preferences", Context.MODE_PRIVATE)),
        Timeout().timeout(30L, TimeUnit.SECONDS), interceptors, Interceptor { it.proceed(it.request()) },
        listOf(ConnectionSpec.CLEARTEXT), json, converter, NoLog(),
    )
