/*
 * Converts the Images object, mapping the JSON key fixed_height_small to preview and the key
 * original to original. Both values go through one GifData adapter. Either value may be absent or
 * null without error, so callers must handle an Images whose preview or original is null.
 */
package com.fenriro.sdk.veui.data.stickers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class StickerGifDTO_ImagesJsonAdapter(moshi: Moshi) : JsonAdapter<StickerGifDTO.Images>() {
  private val options: JsonReader.Options = JsonReader.Options.of("fixed_height_small", "original")

  private val previewAdapter: JsonAdapter<StickerGifDTO.GifData?> =
      moshi.adapter<StickerGifDTO.GifData?>(StickerGifDTO.GifData::class.java, emptySet(),
      "preview")

  public override fun fromJson(reader: JsonReader): StickerGifDTO.Images {
    var preview: StickerGifDTO.GifData? = null
    var original: StickerGifDTO.GifData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> preview = previewAdapter.fromJson(reader)
        // The same adapter serves original because both fields share the GifData? type.
        1 -> original = previewAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return StickerGifDTO.Images(
        preview = preview,
        original = original
    )
  }

  public override fun toJson(writer: JsonWriter, value_: StickerGifDTO.Images?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fixed_height_small")
    // If preview is null, a null value is passed to the writer, and the writer's own settings
    // decide whether the key appears.
    previewAdapter.toJson(writer, value_.preview)
    writer.name("original")
    previewAdapter.toJson(writer, value_.original)
    writer.endObject()
  }

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("StickerGifDTO.Images").append(')')
  }
}
