/*
 * Top-level sticker response: a required list of items plus optional paging info.
 */
package com.fenriro.sdk.veui.data.stickers

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StickerResponse(val data: List<StickerGifDTO>, val pagination: StickerPaginationDTO?)
