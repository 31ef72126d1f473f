package app.di

import belrevan.CacheNetworkInterceptor
import belrevan.CachingWebResourceInterceptor
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import app.logging.AppLogger
import okhttp3.Cache
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import player.PlayerPool
import settings.AppSettings
import strings.ResourceStringProvider
import timer.TimerHolder
import tracking.AnalyticsTrackerHolder
import trackingeffects.TrackingSideEffect
import definitions.createScopedDefinition

/**
 * Koin definition bodies, selected by [id].
 */
class DefinitionFactory2(val id: Int) : Function2<Scope, ParametersHolder, Any> {

    /**
     * Every Koin definition body routes through this one class; the id picks the branch, and an id
     * that no module registers throws.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        return when (id) {
            2 -> PlayerPool(scope.get<AppLogger>())
            8 -> AppSettings()
            12 -> {
                val cacheDir = scope.androidContext().cacheDir.toString()
                val file = File(cacheDir, "WebViewCache")
                // 104857600 bytes is 100 * 1024 * 1024, a 100 MiB disk cache under the app cache
                // directory; the same directory is handed to the interceptor below.
                val builder = OkHttpClient.Builder().cache(Cache(file, 104857600L))
                val unit = TimeUnit.SECONDS
                val client = builder.connectTimeout(60L, unit).readTimeout(60L, unit)
                    .addNetworkInterceptor(CacheNetworkInterceptor()).build()
                val timerHolder = scope.get<TimerHolder>()
                val logger = scope.get<AppLogger>()
                CachingWebResourceInterceptor(file, client, timerHolder, logger)
            }
            15 -> ResourceStringProvider(scope.androidContext().resources)
            18 -> ConcurrentHashMap<Any, Any>()
            24 -> TrackingSideEffect(scope.get<AnalyticsTrackerHolder>())
            21 -> createScopedDefinition(scope, "\$this\$scoped", params, "it")

            else -> throw IllegalArgumentException("kind $id")
        }
    }
}
