/*
 * Reply to a status query, with the same shape as a track request reply: a nullable data payload
 * and a nullable error.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.JsonClass

import com.squareup.moshi.Json as JsonName

@JsonClass(generateAdapter = true)
class TrackStatusResponse(
    @JsonName(name = "data") val data: RequestTrackData?,
    @JsonName(name = "error") val error: Error?
)
