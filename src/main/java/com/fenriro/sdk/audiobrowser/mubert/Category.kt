package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The "groups" list is required; an absent field fails parsing, though an empty list is accepted.
 */
@JsonClass(generateAdapter = true)
data class Category(
    @Json(name = "category_id")
    val categoryId: Int,
    @Json(name = "name")
    val name: String,
    @Json(name = "playlist")
    val playlist: String,
    @Json(name = "groups")
    val groups: List<Group>
)
