/*
 * Holds a decoded reply whose "data" and "error" members may each be absent or null.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetPlayMusicResponse(
    @Json(name = "data")
    val data: Data?,
    @Json(name = "error")
    val error: Error?
)
