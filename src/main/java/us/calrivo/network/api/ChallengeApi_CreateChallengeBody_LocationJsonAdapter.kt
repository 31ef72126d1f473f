/*
 * Maps a point given as longitude and latitude floats to and from Location. fromJson matches keys
 * by index in options, reads each one through a single shared Float adapter and skips any other
 * key. toJson writes longitude first, then latitude.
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
 * for [ChallengeApi.CreateChallengeBody.Location].
 */
class ChallengeApi_CreateChallengeBody_LocationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreateChallengeBody.Location>() {
  /**
   * Index 0 is longitude and 1 is latitude, and the when in fromJson relies on this order.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("longitude", "latitude")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "longitude")


  /**
   * Both coordinates are required: an explicit null throws as it is read, and an absent key throws
   * once the object is closed. Values are not range-checked, so {"longitude": 200, "latitude": 10}
   * still yields a Location with longitude 200.0.
   */
  override fun fromJson(reader: JsonReader): CreateChallengeBody.Location {
    var longitude: Float? = null
    var latitude: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> longitude = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
            "longitude", reader)
        1 -> latitude = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude",
            "latitude", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CreateChallengeBody.Location(
        longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
        latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader))
  }

  override fun toJson(writer: JsonWriter, value: CreateChallengeBody.Location?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("longitude")
    floatAdapter.toJson(writer, value.longitude)
    writer.name("latitude")
    floatAdapter.toJson(writer, value.latitude)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ChallengeApi.CreateChallengeBody.Location)"
}
