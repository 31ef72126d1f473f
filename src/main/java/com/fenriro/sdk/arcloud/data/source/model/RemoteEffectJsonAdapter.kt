/*
 * Converts RemoteEffect to and from a JSON object with the keys URL, Preview and ETag. fromJson
 * walks the fields, finds each name's index in options, stores the value in a local, and skips
 * keys it does not know. Once the object is closed it builds the result. A key that is present
 * with a null value fails at once, while a key that is absent fails only at the end. toJson writes
 * the three fields in a fixed order and throws on a null value.
 */
package com.fenriro.sdk.arcloud.data.source.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RemoteEffectJsonAdapter(moshi: Moshi) : JsonAdapter<RemoteEffect>() {
    /**
     * The index order here (0 URL, 1 Preview, 2 ETag) must match the branches in fromJson.
     */
    val options: JsonReader.Options = JsonReader.Options.of("URL", "Preview", "ETag")

    /**
     * One String adapter serves all three fields; "url" only names the field in its error
     * messages.
     */
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "url")

    override fun fromJson(reader: JsonReader): RemoteEffect {
        var url: String? = null
        var preview: String? = null
        var eTag: String?= null

        reader.beginObject()
        // When a key appears twice, the later value wins, because each branch simply reassigns its
        // local.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->  {
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url",
                        "URL", reader)
                }
                1 ->  {
                    preview = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("preview",
                        "Preview", reader)
                }
                2 ->  {
                    eTag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eTag",
                        "ETag", reader)
                }
                -1 -> {
                    // skipValue also drops nested values, so an unknown key like "Size" holding an
                    // object or array does not break the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // These checks run after endObject, so for input {"URL":"a","ETag":"b"} the missing
        // Preview is reported only after the whole object has been read.
        return RemoteEffect(
            url = url ?: throw Util.missingProperty("url", "URL", reader),
            preview = preview ?: throw Util.missingProperty("preview", "Preview", reader),
            eTag = eTag ?: throw Util.missingProperty("eTag", "ETag", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RemoteEffect?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("URL")
        stringAdapter.toJson(writer, value.url)
        writer.name("Preview")
        stringAdapter.toJson(writer, value.preview)
        writer.name("ETag")
        stringAdapter.toJson(writer, value.eTag)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RemoteEffect)"
}
