/*
 * A WorkManager job that fetches Flagsmith flags for the KeyProvider identity. It keeps flags
 * whose a().a() string contains "android" and caches them keyed by that string. suspendCoroutine
 * holds the worker until the client's callback reports the outcome.
 */
package us.calrivo.app.config.data.flagsmith

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import cache.ConfigCache
import com.flagsmith.Flagsmith
import keys.KeyProvider
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import logging.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class UpdateFlagsmithConfigWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams), KoinComponent {
    private val cache: ConfigCache by inject(named("FLAGSMITH_CONFIG_CACHE"))
    private val flagsmithClient: Flagsmith by inject()
    private val keyProvider: KeyProvider by inject()
    private val logger: Logger by inject()

    override suspend fun doWork(): Result {
        val identity = keyProvider.getKey()
        // Each callback path resumes exactly once, since a second resume would throw.
        return suspendCoroutine { continuation ->
            flagsmithClient.getFeatureFlags(identity) { result ->
                result.getOrNull()?.run {
                    // Keep only the Android flags, keyed by feature name
                    cache.store(
                        this.filter {
                            // Both sides are lowercased, so the match ignores case. With
                            // associateBy, a later flag with the same key replaces an earlier one.
                            it.a()
                                .a()
                                .lowercase()
                                .contains("ANDROID".lowercase())
                        }.associateBy { it.a().a() }
                    )
                }
                // A failed fetch leaves the cache untouched, and WorkManager doesn't retry
                // Result.failure().
                if (result.isSuccess) {
                    continuation.resume(Result.success())
                } else {
                    logger.e("Flagsmith error while fetching: ${result.exceptionOrNull()}")
                    continuation.resume(Result.failure())
                }
            }
        }
    }
}
