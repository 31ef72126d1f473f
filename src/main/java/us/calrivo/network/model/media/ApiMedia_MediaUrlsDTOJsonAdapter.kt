/*
 * Maps the media URL object, which holds four optional video URL keys, to MediaUrlsDTO and back.
 * All four fields share one nullable String delegate. As a result, absent keys, JSON null and
 * unknown keys never raise a missing or null property error here. toJson always writes all four
 * keys in a fixed order.
 */
package us.calrivo.network.model.media

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import us.calrivo.network.model.media.ApiMedia.MediaUrlsDTO

/**
 * JsonAdapter for [ApiMedia.MediaUrlsDTO].
 */
class ApiMedia_MediaUrlsDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<MediaUrlsDTO>() {
  /**
   * Each key's index must match its branch in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("h265_high",
      "h264_low", "h264_medium", "h264_high")

  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "h265High")

  /**
   * For example, {"h264_low":"a","other":1} yields h264Low "a" with the other three fields null,
   * and the key other is skipped.
   */
  override fun fromJson(reader: JsonReader): MediaUrlsDTO {
    var h265High: String? = null
    var h264Low: String? = null
    var h264Medium: String? = null
    var h264High: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> h265High = stringAdapter.fromJson(reader)
        1 -> h264Low = stringAdapter.fromJson(reader)
        2 -> h264Medium = stringAdapter.fromJson(reader)
        3 -> h264High = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the name and then the value lets unknown keys with any value shape pass
          // through without error.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MediaUrlsDTO(
        h265High = h265High,
        h264Low = h264Low,
        h264Medium = h264Medium,
        h264High = h264High
    )
  }

  override fun toJson(writer: JsonWriter, value_: MediaUrlsDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to " +
          "write nullable values.")
    }
    // All four keys are emitted even when their values are null, each passed to the nullable
    // delegate.
    writer.beginObject()
    writer.name("h265_high")
    stringAdapter.toJson(writer, value_.h265High)
    writer.name("h264_low")
    stringAdapter.toJson(writer, value_.h264Low)
    writer.name("h264_medium")
    stringAdapter.toJson(writer, value_.h264Medium)
    writer.name("h264_high")
    stringAdapter.toJson(writer, value_.h264High)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ApiMedia.MediaUrlsDTO)"
}
