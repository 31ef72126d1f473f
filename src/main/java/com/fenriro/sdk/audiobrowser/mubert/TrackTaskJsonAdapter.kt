/*
 * Maps TrackTask to and from a JSON object with four required keys. fromJson accepts the keys in
 * any order and skips others. It throws unexpectedNull when one of the four holds JSON null and
 * missingProperty when one never appears. Having no defaults, it needs neither a mask nor a
 * reflective constructor. One string adapter serves all three string fields, and toJson writes all
 * four keys in a fixed order.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

import com.squareup.moshi.internal.Util as JsonUtil

class TrackTaskJsonAdapter(
    moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<TrackTask>() {
    /**
     * The positions give indexes 0 to 3, which must line up with the branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("task_id", "task_status_code", "task_status_text",
            "download_link")

    /**
     * Shared by taskId, statusName and url, although it was created with the taskId field name.
     */
    private val stringAdapter: com.squareup.moshi.JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "taskId")

    private val intAdapter: com.squareup.moshi.JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "statusCode")

    override fun fromJson(reader: JsonReader): TrackTask {
        var taskId: String? = null
        // Boxed so that null can mean the key has not been read yet.
        var statusCode: Int? = null
        var statusName: String? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Each branch throws as soon as its value is JSON null, reporting both the
                // property name and the JSON key.
                0 -> taskId = stringAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("taskId", "task_id", reader)

                1 -> statusCode = intAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("statusCode", "task_status_code", reader)

                2 -> statusName = stringAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("statusName", "task_status_text", reader)

                3 -> url = stringAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("url", "download_link", reader)

            }
        }
        reader.endObject()
        // The checks run in argument order, so if several keys are missing, the error names
        // task_id first.
        return TrackTask(
                taskId = taskId ?: throw JsonUtil.missingProperty("taskId", "task_id", reader),
                statusCode = statusCode ?: throw JsonUtil.missingProperty("statusCode", "task_status_code", reader),
                statusName = statusName ?: throw JsonUtil.missingProperty(
                    "statusName", "task_status_text", reader),
                    url = url ?: throw JsonUtil.missingProperty("url", "download_link", reader)
        )
    }

    /**
     * A null task throws. Wrap the adapter with nullSafe() to allow one.
     */
    override fun toJson(writer: JsonWriter, value: TrackTask?) {
        if (value == null) {
            throw java.lang.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("task_id")
        stringAdapter.toJson(writer, value.taskId)
        writer.name("task_status_code")
        intAdapter.toJson(writer, value.statusCode)
        writer.name("task_status_text")
        stringAdapter.toJson(writer, value.statusName)
        writer.name("download_link")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TrackTask)"
}
