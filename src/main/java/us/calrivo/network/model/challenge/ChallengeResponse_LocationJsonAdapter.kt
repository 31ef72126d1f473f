/*
 * Maps a longitude/latitude pair to ChallengeResponse.Location and back. Both values are required
 * Floats, read through one shared adapter. Unknown keys are skipped, a null value fails on the
 * spot, and an absent key fails after the object ends. toJson writes longitude first, then
 * latitude.
 */
package us.calrivo.network.model.challenge

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class ChallengeResponse_LocationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ChallengeResponse.Location>() {
    /**
     * Position 0 is longitude and 1 is latitude. Key order in the input does not matter, because
     * selectName matches each name wherever it appears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("longitude", "latitude")

    /**
     * One Float adapter handles both coordinates; no range check is applied to either.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(
        Float::class.java,
        emptySet(),
        "longitude"
    )

    override fun fromJson(reader: JsonReader): ChallengeResponse.Location {
        var longitude: Float? = null
        var latitude: Float? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    longitude = floatAdapter.fromJson(reader)
                    if (longitude == null) {
                        throw Util.unexpectedNull(
                            "longitude",
                            "longitude",
                            reader
                        )
                    }
                }

                1 -> {
                    latitude = floatAdapter.fromJson(reader)
                    if (latitude == null) {
                        throw Util.unexpectedNull(
                            "latitude",
                            "latitude",
                            reader
                        )
                    }
                }

            }
        }
        reader.endObject()
        // For example, {"latitude":48.1} reads latitude and then fails here on the missing
        // longitude.
        if (longitude == null) {
            throw Util.missingProperty(
                "longitude",
                "longitude",
                reader
            )
        }
        if (latitude == null) {
            throw Util.missingProperty(
                "latitude",
                "latitude",
                reader
            )
        }
        // The constructor takes longitude first and latitude second, the same order as options.
        return ChallengeResponse.Location(longitude, latitude)
    }

    override fun toJson(writer: JsonWriter, value: ChallengeResponse.Location?) {
        // A null value throws; an optional location must be written through nullSafe().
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

    override fun toString(): String =
        "GeneratedJsonAdapter(ChallengeResponse.Location)"
}
