/*
 * Reads and writes RequestTrackResponse as a JSON object with "data" and "error" keys. Both fields
 * are nullable, so fromJson has no required-key or null checks. A missing key and an explicit null
 * both leave the field null, and unknown keys are skipped. toJson always writes both keys and lets
 * the nested adapters emit null values.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class RequestTrackResponseJsonAdapter(
    moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<RequestTrackResponse>() {
    /**
     * Index 0 is "data" and index 1 is "error", matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error")
    private val nullableRequestTrackDataAdapter: com.squareup.moshi.JsonAdapter<RequestTrackData?> =
            moshi.adapter(RequestTrackData::class.java, emptySet(), "data")

    private val nullableErrorAdapter: com.squareup.moshi.JsonAdapter<Error?> = moshi.adapter(Error::class.java,
            emptySet(), "error")

    override fun fromJson(reader: JsonReader): RequestTrackResponse {
        var data: RequestTrackData? = null
        var error: Error? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // If a key appears more than once, the last value read wins.
                0 -> data = nullableRequestTrackDataAdapter.fromJson(reader)
                1 -> error = nullableErrorAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return RequestTrackResponse(
            data = data,
            error = error
        )
    }

    /**
     * A null response cannot be written unless the adapter is wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: RequestTrackResponse?) {
        if (value == null) {
            throw java.lang.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableRequestTrackDataAdapter.toJson(writer, value.data)
        writer.name("error")
        nullableErrorAdapter.toJson(writer, value.error)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RequestTrackResponse)"
}
