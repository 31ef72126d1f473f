/*
 * Converts GetPlayMusicResponse to and from a JSON object with "data" and "error" keys, passing
 * each value to the Moshi adapter for Data or Error. Neither key is required: fromJson leaves a
 * missing member as null and accepts an explicit JSON null, and toJson writes both keys on every
 * call.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GetPlayMusicResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GetPlayMusicResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error")

    private val dataAdapter: JsonAdapter<Data> = moshi.adapter(
        Data::class.java,
        emptySet(),
        "data"
    )

    private val errorAdapter: JsonAdapter<Error> = moshi.adapter(
        Error::class.java,
        emptySet(),
        "error"
    )

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("GetPlayMusicResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): GetPlayMusicResponse {
        var data: Data? = null
        var error: Error? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, and an explicit JSON null is kept
                // as null rather than rejected.
                0 -> data = dataAdapter.fromJson(reader)

                1 -> error = errorAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No presence check happens here, so an empty object {} decodes to a response with both
        // members null.
        return GetPlayMusicResponse(
            data = data,
            error = error
        )
    }

    override fun toJson(writer: JsonWriter, value: GetPlayMusicResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are always written in the fixed order data, then error, whatever order the input
        // had.
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.name("error")
        errorAdapter.toJson(writer, value.error)
        writer.endObject()
    }
}
