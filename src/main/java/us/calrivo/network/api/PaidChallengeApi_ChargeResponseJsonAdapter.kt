/*
 * Reads and writes the JSON object that carries a charge link, mapping the key charge_link to the
 * chargeUrl property of ChargeResponse. fromJson walks the object's names and matches each one
 * against options by index, keeping the last string it sees. toJson writes that one key back.
 */
package us.calrivo.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import us.calrivo.network.api.PaidChallengeApi.ChargeResponse

class PaidChallengeApi_ChargeResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChargeResponse>() {
    /**
     * Index 0 here is branch 0 in fromJson, so a new key needs a matching branch at the same
     * position.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("charge_link")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "chargeUrl")

    override fun toString(): String = "GeneratedJsonAdapter(${"PaidChallengeApi.ChargeResponse"})"

    override fun fromJson(reader: JsonReader): ChargeResponse {
        var chargeUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for charge_link fails here instead of being treated as
                    // absent. If the key is missing altogether, the missingProperty check after
                    // the loop throws.
                    chargeUrl = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("chargeUrl", "charge_link", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ChargeResponse(
            chargeUrl = chargeUrl ?: throw Util.missingProperty("chargeUrl", "charge_link", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ChargeResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("charge_link")
        stringAdapter.toJson(writer, value_.chargeUrl)
        writer.endObject()
    }
}
