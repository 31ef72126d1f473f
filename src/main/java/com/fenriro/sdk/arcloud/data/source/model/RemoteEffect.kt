package com.fenriro.sdk.arcloud.data.source.model

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json as g_2

/**
 * The JSON keys are capitalized and differ from the property names.
 */
@JsonClass(generateAdapter = true)
data class RemoteEffect(
    @g_2(name = "URL")
    val url: String,
    @g_2(name = "Preview")
    val preview: String,
    @g_2(name = "ETag")
    val eTag: String
)
