/*
 * Maps the challenge status filter, a one-key object {"status": ...}, to and from
 * StatusFilterNetworkEntity.
 */
package us.calrivo.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import us.calrivo.network.api.ChallengeApi.StatusFilterNetworkEntity

/**
 * Generated JSON adapter
 * for [ChallengeApi.StatusFilterNetworkEntity].
 */
class ChallengeApi_StatusFilterNetworkEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StatusFilterNetworkEntity>() {
  /**
   * With a single name, selectName yields 0 for "status" and -1 for anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status")

  private val statusAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "status")


  /**
   * Status is required: {"status": null} throws while reading, and {} throws after endObject.
   * Extra keys are skipped, so {"status": "a", "other": 1} yields StatusFilterNetworkEntity("a").
   * If status appears twice, the last value wins.
   */
  override fun fromJson(reader: JsonReader): StatusFilterNetworkEntity {
    var status: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
              "status", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return StatusFilterNetworkEntity(status = status ?: throw Util.missingProperty("status",
        "status", reader))
  }

  /**
   * A null entity is rejected here rather than written as JSON null, so the output is always an
   * object holding status.
   */
  override fun toJson(writer: JsonWriter, value: StatusFilterNetworkEntity?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    statusAdapter.toJson(writer, value.status)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ChallengeApi.StatusFilterNetworkEntity)"
}
