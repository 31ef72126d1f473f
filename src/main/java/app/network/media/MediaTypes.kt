package app.network.media

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

/** Content types of the request and response bodies the API clients send and read. */
object MediaTypes {
    val JSON: MediaType = "application/json".toMediaType()
}
