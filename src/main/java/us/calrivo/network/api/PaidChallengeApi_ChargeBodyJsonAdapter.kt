/*
 * Converts the charge request body between JSON and ChargeBody, whose three keys are all required
 * strings. fromJson matches each key by its index in options and reads every value through one
 * shared String adapter. It fails at once on a null value and after the object closes on a missing
 * key. toJson writes success_url, fail_url and card_id in that order.
 */
package us.calrivo.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import us.calrivo.network.api.PaidChallengeApi.ChargeBody

/**
 * Generated JSON adapter
 * for [PaidChallengeApi.ChargeBody].
 */
class PaidChallengeApi_ChargeBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ChargeBody>() {
  /**
   * Positions 0, 1 and 2 map to successUrl, failUrl and cardId in the when below.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("success_url", "fail_url", "card_id")

  private val successUrlAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "successUrl")


  /**
   * Example: {"success_url": "a", "fail_url": "b", "card_id": "c", "extra": 1} yields
   * ChargeBody("a", "b", "c") after skipping "extra". Dropping card_id instead throws a
   * missing-property error naming both cardId and card_id.
   */
  override fun fromJson(reader: JsonReader): ChargeBody {
    var successUrl: String? = null
    var failUrl: String? = null
    var cardId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> successUrl = successUrlAdapter.fromJson(reader) ?: throw Util.unexpectedNull("successUrl",
              "success_url", reader)
        1 -> failUrl = successUrlAdapter.fromJson(reader) ?: throw Util.unexpectedNull("failUrl",
            "fail_url", reader)
        2 -> cardId = successUrlAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardId",
            "card_id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ChargeBody(
        successUrl = successUrl ?: throw Util.missingProperty("successUrl", "success_url", reader),
        failUrl = failUrl ?: throw Util.missingProperty("failUrl", "fail_url", reader),
        cardId = cardId ?: throw Util.missingProperty("cardId", "card_id", reader))
  }

  /**
   * Every property is non-null, so all three keys always appear in the written object.
   */
  override fun toJson(writer: JsonWriter, value: ChargeBody?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success_url")
    successUrlAdapter.toJson(writer, value.successUrl)
    writer.name("fail_url")
    successUrlAdapter.toJson(writer, value.failUrl)
    writer.name("card_id")
    successUrlAdapter.toJson(writer, value.cardId)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(PaidChallengeApi.ChargeBody)"
}
