/*
 * Reads and writes TrackStatusResponse as a JSON object with "data" and "error" keys. Since both
 * fields allow null, fromJson enforces nothing: absent keys and explicit nulls both yield null,
 * and unrecognised keys are skipped. toJson writes both keys on every call and passes null values
 * to the nested adapters.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class TrackStatusResponseJsonAdapter(
    moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<TrackStatusResponse>() {
    /**
     * selectName maps "data" to 0 and "error" to 1, matching the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error")
    private val nullableRequestTrackDataAdapter: com.squareup.moshi.JsonAdapter<RequestTrackData?> =
            moshi.adapter(RequestTrackData::class.java, emptySet(), "data")

    private val nullableErrorAdapter: com.squareup.moshi.JsonAdapter<Error?> = moshi.adapter(Error::class.java,
            emptySet(), "error")

    override fun fromJson(reader: JsonReader): TrackStatusResponse {
        var data: RequestTrackData? = null
        var error: Error? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated key overwrites the earlier value.
                0 -> data = nullableRequestTrackDataAdapter.fromJson(reader)
                1 -> error = nullableErrorAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return TrackStatusResponse(
            data = data,
            error = error
        )
    }

    /**
     * Throws on null. nullSafe() is needed to write a null value.
     */
    override fun toJson(writer: JsonWriter, value: TrackStatusResponse?) {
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

    override fun toString(): String = "GeneratedJsonAdapter(TrackStatusResponse)"
}
