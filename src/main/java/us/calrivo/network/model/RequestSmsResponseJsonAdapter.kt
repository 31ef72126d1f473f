/*
 * Reads and writes RequestSmsResponse, whose single required field is held as number but travels
 * in JSON under the key phone_number.
 */
package us.calrivo.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RequestSmsResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RequestSmsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("phone_number")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "number")

  override fun fromJson(reader: JsonReader): RequestSmsResponse {
    var number: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Errors name both the Kotlin property and the JSON key, e.g. {"phone_number":null} fails
        // with unexpectedNull("number", "phone_number").
        0 -> number = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("number",
            "phone_number", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With {} the loop never runs and this throws a missing-property error; any other keys are
    // skipped without effect.
    return RequestSmsResponse(
        number ?: throw Util.missingProperty("number", "phone_number", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: RequestSmsResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("phone_number")
    // Writes back under phone_number, so reading and then writing {"phone_number":"123"} gives the
    // same object.
    stringAdapter.toJson(writer, value.number)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(RequestSmsResponse)"
}
