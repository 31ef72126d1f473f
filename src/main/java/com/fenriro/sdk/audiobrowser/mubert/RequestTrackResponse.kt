/*
 * Holds the reply to a track request: a data payload and an error, either of which may be null.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.JsonClass

import com.squareup.moshi.Json as JsonName

@JsonClass(generateAdapter = true)
class RequestTrackResponse(
    @JsonName(name = "data") val data: RequestTrackData?,
    @JsonName(name = "error") val error: Error?
)
