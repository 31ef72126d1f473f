/*
 * Converts BaseParams to and from a JSON object through Moshi, mapping its one property to the key
 * pat. Reading scans every key, keeps pat, skips the rest, and fails if pat is null or absent;
 * writing emits exactly that one key.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BaseParamsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BaseParams>() {

    private val options: JsonReader.Options = JsonReader.Options.of("pat")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "mubertApiKey")

    override fun fromJson(reader: JsonReader): BaseParams {
        var mubertApiKey: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of a known key in options, or -1 for any other key,
            // whose name and value are then skipped.
            when (reader.selectName(options)) {
                0 -> mubertApiKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "mubertApiKey",
                    "pat", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A duplicate pat key simply overwrites the earlier value before this check runs.
        return BaseParams(
            mubertApiKey = mubertApiKey ?: throw Util.missingProperty("mubertApiKey", "pat", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: BaseParams?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pat")
        stringAdapter.toJson(writer, value_.mubertApiKey)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BaseParams)"
}
