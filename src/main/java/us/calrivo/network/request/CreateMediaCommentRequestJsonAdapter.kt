/*
 * Moshi adapter that maps CreateMediaCommentRequest to and from a JSON object whose only key is
 * comment_message. fromJson collects the value while scanning, ignores other keys and calls the
 * module-internal constructor. This internal adapter can reach that constructor because it is in
 * the same module.
 */
package us.calrivo.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CreateMediaCommentRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<CreateMediaCommentRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("comment_message")
    private val commentMessageAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "commentMessage")

    override fun fromJson(reader: JsonReader): CreateMediaCommentRequest {
        var commentMessage: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For {"comment_message":"hi","extra":1} the value is "hi" and extra is skipped,
                // while {"comment_message":null} throws here.
                0 -> commentMessage = commentMessageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("commentMessage", "comment_message", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This runs after endObject, so an object without comment_message throws only here, once
        // the whole object has been consumed.
        return CreateMediaCommentRequest(
            commentMessage = commentMessage ?: throw Util.missingProperty("commentMessage", "comment_message", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CreateMediaCommentRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("comment_message")
        commentMessageAdapter.toJson(writer, value_.commentMessage)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CreateMediaCommentRequest)"
}
