/*
 * Moshi model for one remote effect that maps the JSON keys URL, Preview and ETag to non-null
 * strings, so all three are required.
 */
package com.fenriro.sdk.arcloud.data.source.model

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class RemoteEffect(
    @Json(name = "URL")
    val url: String,
    @Json(name = "Preview")
    val preview: String,
    @Json(name = "ETag")
    val eTag: String
)
