/*
 * JSON wrapper holding the required list of Category objects under categories.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Data(
    @Json(name = "categories")
    val categories: List<Category>
)
