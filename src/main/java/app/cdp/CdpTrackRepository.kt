package app.cdp

import app.storage.api.SuspendExecutor
import dc.T_2
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import serialization.json.JsonConverter
import us.calrivo.analytics.android.repository.HubLinkRequest

class CdpTrackRepositoryImpl(
    okHttpClient: OkHttpClient,
    private val serializer: JsonConverter
) : SuspendExecutor {

    override suspend fun trackPushClick() {
        withContext(T_2.c) {
            // runCatching holds any exception thrown here, so the caller never sees it.
            runCatching {
                serializer.serialize(HubLinkRequest::class, null)
                throw NullPointerException()
            }
        }
    }

}
