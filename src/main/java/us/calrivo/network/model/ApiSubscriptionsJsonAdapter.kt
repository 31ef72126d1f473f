/*
 * Reads and writes ApiSubscriptions as a JSON object holding one required boolean, is_following;
 * any other keys are skipped on read.
 */
package us.calrivo.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiSubscriptionsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiSubscriptions>() {
  private val options: JsonReader.Options = JsonReader.Options.of("is_following")

  /**
   * Asks Moshi for the primitive boolean adapter, so the value must be JSON true or false.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isFollowing")

  override fun fromJson(reader: JsonReader): ApiSubscriptions {
    var isFollowing: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null fails at once, e.g. {"is_following":null}, while {} reaches the
        // missing-property check after endObject.
        0 -> isFollowing = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "isFollowing", "is_following", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // {"is_following":true,"extra":1} yields isFollowing = true; the extra key is consumed by
    // skipName and skipValue.
    return ApiSubscriptions(
        isFollowing ?: throw Util.missingProperty("isFollowing", "is_following", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiSubscriptions?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("is_following")
    booleanAdapter.toJson(writer, value.isFollowing)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ApiSubscriptions)"
}
