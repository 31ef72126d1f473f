/*
 * Converts Group to and from a JSON object with "name", "group_id" and "channels", using one Moshi
 * adapter per field type, including a parameterized List<Channel> adapter. fromJson collects
 * values in whatever order they arrive and builds the Group only after the object ends, so every
 * field is required. An explicit null fails inside the loop with unexpectedNull, while an absent
 * key fails afterwards with missingProperty.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GroupJsonAdapter(moshi: Moshi) : JsonAdapter<Group>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "group_id", "channels")

    private val nameAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name"
    )

    /**
     * Uses the primitive int adapter. fromJson stores its result in a boxed Int?, so a missing
     * group_id stays null and can be told apart from a real 0.
     */
    private val groupIdAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "groupId"
    )

    private val channelsAdapter: JsonAdapter<List<Channel>> = moshi.adapter(
        Types.newParameterizedType(List::class.java,
            Channel::class.java),
        emptySet(),
        "channels"
    )

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("Group").append(')')
    }

    override fun fromJson(reader: JsonReader): Group {
        var name: String? = null
        var groupId: Int? = null
        var channels: List<Channel>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                    "name",
                    reader)

                // Error messages give the Kotlin property "groupId" and the JSON key "group_id"
                // separately.
                1 -> groupId = groupIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "groupId",
                    "group_id",
                    reader)

                2 -> channels = channelsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "channels",
                    "channels",
                    reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Fields are checked in declaration order, so when both name and channels are missing, the
        // exception reports name.
        return Group(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            groupId = groupId ?: throw Util.missingProperty("groupId", "group_id", reader),
            channels = channels ?: throw Util.missingProperty("channels", "channels", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Group?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("name")
        nameAdapter.toJson(writer, value.name)
        // The JSON key is written as "group_id" to match what fromJson reads, not the property
        // name groupId.
        writer.name("group_id")
        groupIdAdapter.toJson(writer, value.groupId)
        writer.name("channels")
        channelsAdapter.toJson(writer, value.channels)
        writer.endObject()
    }
}
