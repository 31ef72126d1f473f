/*
 * Converts the single-field GifData object to and from JSON; url is the only recognised key, and
 * every other key is skipped. Nothing here is required: a missing url key and a url set to null
 * both give a GifData whose url is null.
 */
package com.fenriro.sdk.veui.data.stickers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class StickerGifDTO_GifDataJsonAdapter(moshi: Moshi) : JsonAdapter<StickerGifDTO.GifData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url")

  private val urlAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "url")

  public override fun fromJson(reader: JsonReader): StickerGifDTO.GifData {
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // There is no null check, so an explicit null is kept as null, and a repeated url key
        // overwrites the earlier value.
        0 -> url = urlAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return StickerGifDTO.GifData(
        url = url
    )
  }

  public override fun toJson(writer: JsonWriter, value_: StickerGifDTO.GifData?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    urlAdapter.toJson(writer, value_.url)
    writer.endObject()
  }

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("StickerGifDTO.GifData").append(')')
  }
}
