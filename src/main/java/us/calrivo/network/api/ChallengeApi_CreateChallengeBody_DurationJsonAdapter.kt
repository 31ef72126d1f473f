/*
 * Reads and writes a challenge's time span as an object with starting_at and finishing_at, both
 * whole numbers held as Long. fromJson routes keys by their index in options, and toJson writes
 * them in the same order. For example, {"starting_at": 10, "finishing_at": 20, "x": 1} yields
 * Duration(10, 20), with "x" skipped.
 */
package us.calrivo.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import us.calrivo.network.api.ChallengeApi.CreateChallengeBody

/**
 * Generated JSON adapter
 * for [ChallengeApi.CreateChallengeBody.Duration].
 */
class ChallengeApi_CreateChallengeBody_DurationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreateChallengeBody.Duration>() {
  /**
   * Index 0 is starting_at and 1 is finishing_at, matching the when branches in fromJson.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("starting_at", "finishing_at")

  /**
   * One Long adapter serves both starting_at and finishing_at.
   */
  private val startingAtAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "startingAt")


  /**
   * Both fields are required: a null value throws as it is read, and a missing key throws after
   * endObject. Neither value is compared to the other here, so a finish earlier than the start
   * passes through unchanged.
   */
  override fun fromJson(reader: JsonReader): CreateChallengeBody.Duration {
    var startingAt: Long? = null
    var finishingAt: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> startingAt = startingAtAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startingAt",
              "starting_at", reader)
        1 -> finishingAt = startingAtAdapter.fromJson(reader) ?: throw Util.unexpectedNull("finishingAt",
              "finishing_at", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CreateChallengeBody.Duration(
        startingAt = startingAt ?: throw Util.missingProperty("startingAt", "starting_at",
            reader),
        finishingAt = finishingAt ?: throw Util.missingProperty("finishingAt", "finishing_at",
            reader))
  }

  override fun toJson(writer: JsonWriter, value: CreateChallengeBody.Duration?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("starting_at")
    startingAtAdapter.toJson(writer, value.startingAt)
    writer.name("finishing_at")
    startingAtAdapter.toJson(writer, value.finishingAt)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ChallengeApi.CreateChallengeBody.Duration)"
}
