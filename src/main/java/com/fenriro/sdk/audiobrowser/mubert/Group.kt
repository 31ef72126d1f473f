package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All three fields are required; "group_id" maps to groupId.
 */
@JsonClass(generateAdapter = true)
data class Group(
    @Json(name = "name")
    val name: String,
    @Json(name = "group_id")
    val groupId: Int,
    @Json(name = "channels")
    val channels: List<Channel>
)
