/*
 * Maps a sort choice, a parameter name plus an order, to and from SortTypeNetworkEntity, with both
 * carried as plain strings. fromJson reads each key through one shared String adapter and builds
 * the entity only when both are present and non-null. toJson writes parameter, then order.
 */
package us.calrivo.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import us.calrivo.network.api.ChallengeApi.SortTypeNetworkEntity

/**
 * Generated JSON adapter
 * for [ChallengeApi.SortTypeNetworkEntity].
 */
class ChallengeApi_SortTypeNetworkEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SortTypeNetworkEntity>() {
  /**
   * Index 0 is parameter and 1 is order, matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("parameter", "order")

  private val parameterAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "parameter")


  /**
   * The strings are not checked against any fixed set here. {"parameter": "x", "order": "y"}
   * yields SortTypeNetworkEntity("x", "y"), while {"parameter": "x"} throws after endObject
   * because order is missing.
   */
  override fun fromJson(reader: JsonReader): SortTypeNetworkEntity {
    var parameter: String? = null
    var order: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> parameter = parameterAdapter.fromJson(reader) ?: throw Util.unexpectedNull("parameter",
              "parameter", reader)
        1 -> order = parameterAdapter.fromJson(reader) ?: throw Util.unexpectedNull("order", "order",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SortTypeNetworkEntity(
        parameter = parameter ?: throw Util.missingProperty("parameter", "parameter", reader),
        order = order ?: throw Util.missingProperty("order", "order", reader))
  }

  override fun toJson(writer: JsonWriter, value: SortTypeNetworkEntity?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("parameter")
    parameterAdapter.toJson(writer, value.parameter)
    writer.name("order")
    parameterAdapter.toJson(writer, value.order)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ChallengeApi.SortTypeNetworkEntity)"
}
