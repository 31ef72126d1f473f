/*
 * Reads and writes StickerPaginationDTO, whose three fields are all required integers. fromJson
 * matches each key against the option list, parses the value with one shared Int adapter and
 * stores it in a nullable local. After the object closes, any local that is still null makes the
 * read fail. toJson writes offset, total_count and count in that order.
 */
package com.fenriro.sdk.veui.data.stickers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StickerPaginationDTOJsonAdapter(moshi: Moshi) : JsonAdapter<StickerPaginationDTO>() {
  /**
   * Positions match the when branches: offset is 0, total_count is 1 and count is 2. The Kotlin
   * name returnedCount comes from the JSON key count.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("offset", "total_count", "count")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
      emptySet(), "offset")

  public override fun fromJson(reader: JsonReader): StickerPaginationDTO {
    var offset: Int? = null
    var totalCount: Int? = null
    var returnedCount: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null fails at once, and the message carries both the Kotlin name and the
        // JSON name. For example, {"offset":null} fails here rather than at the missing-property
        // check.
        0 -> offset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset", "offset",
            reader)
        1 -> totalCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalCount",
            "total_count", reader)
        2 -> returnedCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("returnedCount", "count", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key such as total_count is absent, the read fails here after the whole object has been
    // consumed.
    return StickerPaginationDTO(
        offset = offset ?: throw Util.missingProperty("offset", "offset", reader),
        totalCount = totalCount ?: throw Util.missingProperty("totalCount", "total_count", reader),
        returnedCount = returnedCount ?: throw Util.missingProperty("returnedCount", "count",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: StickerPaginationDTO?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("offset")
    intAdapter.toJson(writer, value_.offset)
    writer.name("total_count")
    intAdapter.toJson(writer, value_.totalCount)
    writer.name("count")
    intAdapter.toJson(writer, value_.returnedCount)
    writer.endObject()
  }

  public override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("StickerPaginationDTO").append(')')
  }
}
