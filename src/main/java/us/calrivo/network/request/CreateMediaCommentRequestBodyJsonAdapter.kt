/*
 * Reads and writes CreateMediaCommentRequestBody as a JSON object with the single key
 * comment_message. fromJson scans every key, keeps the last comment_message value it sees, skips
 * all others and builds the body after endObject. toJson always writes exactly that one key.
 */
package us.calrivo.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CreateMediaCommentRequestBodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<CreateMediaCommentRequestBody>() {
    /**
     * Index 0 here is what the 0 branch in fromJson matches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("comment_message")
    private val commentMessageAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "commentMessage"
    )

    override fun fromJson(reader: JsonReader): CreateMediaCommentRequestBody {
        var commentMessage: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws immediately, but a missing key is caught only after the loop,
                // at construction.
                0 -> commentMessage =
                    commentMessageAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "commentMessage",
                        "comment_message",
                        reader
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consumes the unknown key's value, including any nested object or array, so
                    // the loop resumes at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CreateMediaCommentRequestBody(
            commentMessage = commentMessage ?: throw Util.missingProperty(
                "commentMessage",
                "comment_message",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: CreateMediaCommentRequestBody?) {
        // Rejects a null value rather than writing JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("comment_message")
        commentMessageAdapter.toJson(writer, value_.commentMessage)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CreateMediaCommentRequestBody)"
}
