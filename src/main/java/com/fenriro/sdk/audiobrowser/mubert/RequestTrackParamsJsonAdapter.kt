/*
 * Converts RequestTrackParams to and from a JSON object with six string members, where the JSON
 * key "pat" carries the mubertApiKey that the class passes to BaseParams. Every member is a
 * String, so one Moshi String adapter decodes and encodes all of them. fromJson accepts keys in
 * any order and rejects explicit nulls at once. It checks for missing keys only after the object
 * closes, and toJson writes all six keys in a fixed order.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RequestTrackParamsJsonAdapter(moshi: Moshi) : JsonAdapter<RequestTrackParams>() {
    /**
     * The order here fixes the indices that selectName returns, from 0 for "pat" to 5 for
     * "bitrate", and the when branches below depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pat",
        "playlist",
        "duration",
        "format",
        "intencity",
        "bitrate")

    /**
     * Shared by all six fields. The "mubertApiKey" name passed here is used only in Moshi's
     * message if it cannot supply the adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "mubertApiKey"
    )

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("RequestTrackParams").append(')')
    }

    override fun fromJson(reader: JsonReader): RequestTrackParams {
        var mubertApiKey: String? = null
        var playlist: String? = null
        var duration: String? = null
        var format: String? = null
        var intencity: String? = null
        var bitrate: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                // The JSON key "pat" fills mubertApiKey, and errors give both names so either can
                // be traced.
                0 -> mubertApiKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "mubertApiKey",
                    "pat",
                    reader)

                1 -> playlist = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "playlist",
                    "playlist",
                    reader)

                2 -> duration = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "duration",
                    "duration",
                    reader)

                3 -> format = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "format",
                    "format",
                    reader)

                4 -> intencity = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "intencity",
                    "intencity",
                    reader)

                5 -> bitrate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "bitrate",
                    "bitrate",
                    reader)
            }
        }
        reader.endObject()
        // When several keys are absent, only the first in this order is reported; for example,
        // missing format and bitrate raises missingProperty for format.
        return RequestTrackParams(
            mubertApiKey = mubertApiKey ?: throw Util.missingProperty("mubertApiKey", "pat", reader),
            playlist = playlist ?: throw Util.missingProperty("playlist", "playlist", reader),
            duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
            format = format ?: throw Util.missingProperty("format", "format", reader),
            intencity = intencity ?: throw Util.missingProperty("intencity", "intencity", reader),
            bitrate = bitrate ?: throw Util.missingProperty("bitrate", "bitrate", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RequestTrackParams?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // value.mubertApiKey comes from BaseParams and is written back under "pat", matching what
        // fromJson reads.
        writer.name("pat")
        stringAdapter.toJson(writer, value.mubertApiKey)
        writer.name("playlist")
        stringAdapter.toJson(writer, value.playlist)
        writer.name("duration")
        stringAdapter.toJson(writer, value.duration)
        writer.name("format")
        stringAdapter.toJson(writer, value.format)
        writer.name("intencity")
        stringAdapter.toJson(writer, value.intencity)
        writer.name("bitrate")
        stringAdapter.toJson(writer, value.bitrate)
        writer.endObject()
    }
}
