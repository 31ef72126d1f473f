/*
 * Converts ViewMediaRequest to and from a JSON object whose only known key, media, holds an array
 * of ViewedMedia. Each element goes through whatever adapter Moshi resolves for ViewedMedia, and
 * other keys are skipped.
 */
package us.calrivo.network.request.media.view

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ViewMediaRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ViewMediaRequest>() {
    val options: JsonReader.Options
    val mediaListAdapter: JsonAdapter<List<ViewedMedia>>

    init {
        this.options = JsonReader.Options.of("media")
        // MutableList and ViewedMedia together form the type List<ViewedMedia>, so Moshi returns a
        // collection adapter that reads and writes a JSON array.
        this.mediaListAdapter = moshi.adapter<List<ViewedMedia>>(
            Types.newParameterizedType(
                MutableList::class.java,
                ViewedMedia::class.java
            ), emptySet<Annotation>(), "media"
        )
    }

    override fun fromJson(reader: JsonReader): ViewMediaRequest? {
        reader.beginObject()
        var list: List<ViewedMedia>? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An empty array is accepted and gives an empty list. Only a null media value
                    // is rejected here.
                    list = this.mediaListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "media",
                        "media",
                        reader
                    )
                }
            }
        }
        reader.endObject()
        // If the media key never appeared, list is still null and missingProperty is thrown
        // instead of building the request.
        return ViewMediaRequest(
            list ?: throw Util.missingProperty("media", "media", reader)
        )
    }

    override fun toJson(writer: JsonWriter, viewMediaRequest: ViewMediaRequest?) {
        // A null request throws, so callers that may pass null must wrap this adapter with
        // nullSafe().
        if (viewMediaRequest == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("media")
        this.mediaListAdapter.toJson(writer, viewMediaRequest.media)
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(34)
        sb.append("GeneratedJsonAdapter(")
        sb.append("ViewMediaRequest")
        sb.append(')')
        return sb.toString()
    }
}
