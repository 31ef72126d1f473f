/*
 * Open class holding one string, written to JSON as pat.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class BaseParams (
    @Json(name = "pat")
    val mubertApiKey: String
)
