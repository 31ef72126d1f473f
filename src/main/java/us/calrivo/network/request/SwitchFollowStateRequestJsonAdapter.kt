/*
 * Moshi adapter between SwitchFollowStateRequest and a one-key JSON object keyed USERID. fromJson
 * keeps the last USERID value, skips other keys and builds the request after endObject. toJson
 * writes that single key.
 */
package us.calrivo.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class SwitchFollowStateRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SwitchFollowStateRequest>() {
    /**
     * selectName matches names exactly, so input using userId or userid falls to the -1 branch and
     * is skipped, which then ends in a missing-property error.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("USERID")
    private val userIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "userId")

    override fun fromJson(reader: JsonReader): SwitchFollowStateRequest {
        var userId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws at once rather than leaving userId unset.
                0 -> userId = userIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
                    "USERID", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SwitchFollowStateRequest(
            userId = userId ?: throw Util.missingProperty("userId", "USERID", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SwitchFollowStateRequest?) {
        // Rejects a null request rather than writing JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("USERID")
        userIdAdapter.toJson(writer, value_.userId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SwitchFollowStateRequest)"
}
