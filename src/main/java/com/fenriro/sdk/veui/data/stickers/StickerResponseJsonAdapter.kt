/*
 * Turns the top-level response object into StickerResponse and back. The data array is read
 * through a List<StickerGifDTO> adapter, so each element is parsed by the adapter Moshi resolves
 * for StickerGifDTO. The pagination value goes through its own adapter and may be absent.
 */
package com.fenriro.sdk.veui.data.stickers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class StickerResponseJsonAdapter(moshi: Moshi) : JsonAdapter<StickerResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data", "pagination")

  /**
   * Moshi needs the element type carried by the parameterized type to look up the adapter used for
   * each array element.
   */
  private val dataAdapter: JsonAdapter<List<StickerGifDTO>> =
      moshi.adapter<List<StickerGifDTO>>(Types.newParameterizedType(List::class.java,
      StickerGifDTO::class.java), emptySet(), "data")

  private val paginationAdapter: JsonAdapter<StickerPaginationDTO?> =
      moshi.adapter<StickerPaginationDTO?>(StickerPaginationDTO::class.java, emptySet(),
      "pagination")

  public override fun fromJson(reader: JsonReader): StickerResponse {
    var data_: List<StickerGifDTO>? = null
    var pagination: StickerPaginationDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The data key must be present and non-null; an empty array passes and gives an empty
        // list. If any single element fails to parse, the whole response fails.
        0 -> data_ = dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data",
            reader)
        // There is no null check here, so a missing pagination key and a JSON null both leave
        // pagination null.
        1 -> pagination = paginationAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return StickerResponse(
        data = data_ ?: throw Util.missingProperty("data_", "data", reader),
        pagination = pagination
    )
  }

  public override fun toJson(writer: JsonWriter, value_: StickerResponse?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.name("pagination")
    paginationAdapter.toJson(writer, value_.pagination)
    writer.endObject()
  }

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("StickerResponse").append(')')
  }
}
