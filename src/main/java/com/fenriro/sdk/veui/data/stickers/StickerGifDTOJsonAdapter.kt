/*
 * Reads and writes the JSON object for StickerGifDTO. Each key is matched by index against a fixed
 * name list, and the nested images object is handed to an adapter obtained from the Moshi
 * instance. fromJson gathers each field into a nullable local and builds the object only after the
 * whole JSON object has been consumed. toJson writes id, images and title in that fixed order.
 */
package com.fenriro.sdk.veui.data.stickers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StickerGifDTOJsonAdapter(moshi: Moshi) : JsonAdapter<StickerGifDTO>() {
  /**
   * The index order here is what the when branches in fromJson test: id is 0, images is 1 and
   * title is 2. Reordering this list would route values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "images", "title")

  /**
   * This adapter also serves title, since both id and title are non-null String.
   */
  private val idAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "id")

  private val imagesAdapter: JsonAdapter<StickerGifDTO.Images> =
      moshi.adapter<StickerGifDTO.Images>(StickerGifDTO.Images::class.java, emptySet(), "images")

  public override fun fromJson(reader: JsonReader): StickerGifDTO {
    var id: String? = null
    var images: StickerGifDTO.Images? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present with JSON null fails here at once, while a key that is absent
        // fails only after the loop. If a key repeats, the last value wins.
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> images = imagesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("images",
            "images", reader)
        2 -> title = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any of the three keys missing from the object throws here, so a sticker without a title is
    // rejected rather than given a default.
    return StickerGifDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        images = images ?: throw Util.missingProperty("images", "images", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: StickerGifDTO?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("images")
    imagesAdapter.toJson(writer, value_.images)
    writer.name("title")
    idAdapter.toJson(writer, value_.title)
    writer.endObject()
  }

  /**
   * The 38 is only the builder's starting capacity; the text itself comes from the appends.
   */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("StickerGifDTO").append(')')
  }
}
