/*
 * Holds paging counts read from JSON: offset, total_count and count, where count maps to
 * returnedCount. All three are required non-null integers.
 */
package com.fenriro.sdk.veui.data.stickers

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StickerPaginationDTO(@Json(name = "offset") val offset: Int, @Json(name = "total_count") val totalCount: Int, @Json(name = "count") val returnedCount: Int)
