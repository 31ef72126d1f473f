/*
 * Request body for a status query. method defaults to "TrackStatus", and params is required with
 * no default.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.JsonClass

import com.squareup.moshi.Json as JsonName

@JsonClass(generateAdapter = true)
data class TrackStatusRequestParams(
    @JsonName(name = "method") val method: String = "TrackStatus",
    @JsonName(name = "params") val params: BaseParams
)
