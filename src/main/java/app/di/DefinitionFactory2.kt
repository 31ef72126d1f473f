/*
 * Builds dependency instances for Koin definitions. Each DefinitionFactory2 holds one id, and Koin
 * calls invoke with the resolving scope and parameters; the id selects which object gets built.
 * Dependencies of the built objects are fetched from that same scope, so those types must already
 * be resolvable there.
 */
package app.di

import belrevan.CacheNetworkInterceptor
import belrevan.CachingWebResourceInterceptor
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import app.logging.Logger2
import okhttp3.Cache
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import video.cache.HevcSupportChecker
import avatar.ProfileStore
import app.notification2.MediaChannelFactory
import timer.TimerState
import analytics.events.Tracker
import app.support.SupportTracker
import app.ui.about.StringAppender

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
            2 -> HevcSupportChecker(scope.get<Logger2>())
            8 -> ProfileStore()
            12 -> {
                val cacheDir = scope.androidContext().cacheDir.toString()
                val file = File(cacheDir, "WebViewCache")
                // The disk cache lives in a WebViewCache folder under the app cache directory and
                // is capped at 104857600 bytes (100 MiB). The same folder is also passed to the
                // interceptor built below.
                val builder = OkHttpClient.Builder().cache(Cache(file, 104857600L))
                val unit = TimeUnit.SECONDS
                // Connect and read timeouts are 60 seconds each. A network interceptor in OkHttp
                // runs only for requests that actually reach the network, not for responses served
                // from the cache.
                val client = builder.connectTimeout(60L, unit).readTimeout(60L, unit)
                    .addNetworkInterceptor(CacheNetworkInterceptor()).build()
                val timerHolder = scope.get<TimerState>()
                val logger = scope.get<Logger2>()
                CachingWebResourceInterceptor(file, client, timerHolder, logger)
            }
            15 -> MediaChannelFactory(scope.androidContext().resources)
            // Each call to this branch returns a new, empty map with Any keys and values.
            18 -> ConcurrentHashMap<Any, Any>()
            24 -> SupportTracker(scope.get<Tracker>())
            21 -> StringAppender.create(scope, "\$this\$scoped", params, "it")

            else -> throw IllegalArgumentException("kind $id")
        }
    }
}
