/*
 * Pairs a method name, which defaults to "RequestTrack", with the required RequestTrackParams.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequestTrackRequestParams(
    @Json(name = "method")
    val method: String = "RequestTrack",
    @Json(name = "params")
    val params: RequestTrackParams
)
