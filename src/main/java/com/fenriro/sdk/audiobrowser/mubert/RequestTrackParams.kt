/*
 * Holds the string settings of a track request. The key is passed on to BaseParams rather than
 * stored here, and its adapter maps it to "pat".
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RequestTrackParams(
    mubertApiKey: String,
    @Json(name = "playlist")
    val playlist: String,
    @Json(name = "duration")
    val duration: String,
    @Json(name = "format")
    val format: String,
    @Json(name = "intencity")
    val intencity: String,
    @Json(name = "bitrate")
    val bitrate: String
) : BaseParams(
    mubertApiKey = mubertApiKey
)
