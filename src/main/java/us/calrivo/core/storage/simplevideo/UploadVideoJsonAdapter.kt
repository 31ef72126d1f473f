/*
 * Maps UploadVideo to and from a JSON object with seven string keys, six of them required and
 * previewUri optional. fromJson fills one nullable local per key while walking the object. It
 * rejects an explicit null for a required key as soon as that key is read, and rejects an absent
 * required key when the object is built. toJson writes all seven keys in declaration order. The
 * non-null adapter serves the six required fields, and the nullable adapter serves only
 * previewUri.
 */
package us.calrivo.core.storage.simplevideo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UploadVideoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UploadVideo>() {
    /**
     * A name's index in this list equals its branch number in fromJson, so inserting a key shifts
     * every later case.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "videoFileUri", "description",
        "resourceType", "resourceId", "previewUri", "userCreatorId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "id")

    /**
     * Kept apart from stringAdapter so that previewUri alone may read as null without an error,
     * while the required fields are null-checked explicitly.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "previewUri")

    override fun fromJson(reader: JsonReader): UploadVideo {
        var id: String? = null
        var videoFileUri: String? = null
        var description: String? = null
        var resourceType: String? = null
        var resourceId: String? = null
        var previewUri: String? = null
        var userCreatorId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys hit -1 and are skipped, and a repeated key overwrites the earlier
            // value.
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    videoFileUri = stringAdapter.fromJson(reader)
                    if (videoFileUri == null) {
                        throw Util.unexpectedNull("videoFileUri", "videoFileUri", reader)
                    }
                }
                2 -> {
                    description = stringAdapter.fromJson(reader)
                    if (description == null) {
                        throw Util.unexpectedNull("description", "description", reader)
                    }
                }
                3 -> {
                    resourceType = stringAdapter.fromJson(reader)
                    if (resourceType == null) {
                        throw Util.unexpectedNull("resourceType", "resourceType", reader)
                    }
                }
                4 -> {
                    resourceId = stringAdapter.fromJson(reader)
                    if (resourceId == null) {
                        throw Util.unexpectedNull("resourceId", "resourceId", reader)
                    }
                }
                5 -> {
                    // No null check here: an explicit null and a missing key both leave previewUri
                    // null.
                    previewUri = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    userCreatorId = stringAdapter.fromJson(reader)
                    if (userCreatorId == null) {
                        throw Util.unexpectedNull("userCreatorId", "userCreatorId", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, an object with all six required keys, no previewUri and an extra key
        // "count" builds an UploadVideo with previewUri null. Dropping userCreatorId instead makes
        // this step throw missingProperty for userCreatorId.
        return UploadVideo(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            videoFileUri = videoFileUri ?: throw Util.missingProperty("videoFileUri", "videoFileUri", reader),
            description = description ?: throw Util.missingProperty("description", "description", reader),
            resourceType = resourceType ?: throw Util.missingProperty("resourceType", "resourceType", reader),
            resourceId = resourceId ?: throw Util.missingProperty("resourceId", "resourceId", reader),
            previewUri = previewUri,
            userCreatorId = userCreatorId ?: throw Util.missingProperty("userCreatorId", "userCreatorId", reader)
        )
    }

    /**
     * Writes keys in the same order as options. A null value is rejected, because this adapter
     * accepts nullable input only when wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: UploadVideo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("videoFileUri")
        stringAdapter.toJson(writer, value.videoFileUri)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("resourceType")
        stringAdapter.toJson(writer, value.resourceType)
        writer.name("resourceId")
        stringAdapter.toJson(writer, value.resourceId)
        writer.name("previewUri")
        nullableStringAdapter.toJson(writer, value.previewUri)
        writer.name("userCreatorId")
        stringAdapter.toJson(writer, value.userCreatorId)
        writer.endObject()
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("UploadVideo").append(')')
    }
}
