/*
 * Maps Channel to and from a JSON object holding channel_id and name via Int and String adapters
 * taken from Moshi. Parsing accepts keys in any order, skips unknown ones, and requires both;
 * serializing writes channel_id then name.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChannelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Channel>() {

    /**
     * Index 0 is channel_id and 1 is name, matching the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("channel_id", "name")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "channelId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "name")

    override fun fromJson(reader: JsonReader): Channel {
        var channelId: Int? = null
        var name: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null result throws unexpectedNull right away; a missing key is only caught
                // after endObject.
                0 -> channelId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channelId",
                    "channel_id", reader)

                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                    "name", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both fields are checked here after the object closes, channelId first.
        return Channel(
            channelId = channelId ?: throw Util.missingProperty("channelId", "channel_id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Channel?) {
        // Null is rejected; callers needing nullable output wrap the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("channel_id")
        intAdapter.toJson(writer, value_.channelId)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Channel)"
}
