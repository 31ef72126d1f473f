/*
 * Wraps the list of TrackTask entries carried under the "tasks" key.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequestTrackData(
    @Json(name = "tasks")
    val tasks: List<TrackTask>
)
