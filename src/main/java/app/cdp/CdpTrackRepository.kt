/*
 * Runs a serializability check for HubLinkRequest on the IO dispatcher inside runCatching, so
 * every exception thrown there is discarded and execute returns normally.
 */
package app.cdp

import app.storage.api.SuspendExecutor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import serialization.json.JsonConverter
import us.calrivo.analytics.android.repository.HubLinkRequest

class CdpTrackRepositoryImpl(
    okHttpClient: OkHttpClient,
    private val serializer: JsonConverter
) : SuspendExecutor {

    override suspend fun execute() {
        withContext(Dispatchers.IO) {
            // The Result is not kept, so callers never learn whether the check passed.
            runCatching {
                serializer.checkSerializable(HubLinkRequest::class)
                throw NullPointerException()
            }
        }
    }

}
