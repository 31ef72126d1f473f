/*
 * Converts RequestTrackData to and from a JSON object holding one required "tasks" array, and a
 * Moshi List<TrackTask> adapter handles the elements. Other keys are skipped on reading, and
 * toJson writes only "tasks".
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RequestTrackDataJsonAdapter(moshi: Moshi) : JsonAdapter<RequestTrackData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("tasks")

    /**
     * Built with Types.newParameterizedType so Moshi resolves an adapter for a List of TrackTask
     * rather than a raw List.
     */
    private val tasksAdapter: JsonAdapter<List<TrackTask>> = moshi.adapter(
        Types.newParameterizedType(List::class.java,
            TrackTask::class.java),
        emptySet(),
        "tasks"
    )

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("RequestTrackData").append(')')
    }

    override fun fromJson(reader: JsonReader): RequestTrackData {
        var tasks: List<TrackTask>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null "tasks" is rejected here, while an empty array is accepted and yields an
                // empty list.
                0 -> tasks = tasksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tasks",
                    "tasks",
                    reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reached only after endObject, so a missing "tasks" key is reported as missingProperty
        // rather than unexpectedNull.
        return RequestTrackData(
            tasks = tasks ?: throw Util.missingProperty("tasks", "tasks", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RequestTrackData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("tasks")
        tasksAdapter.toJson(writer, value.tasks)
        writer.endObject()
    }
}
