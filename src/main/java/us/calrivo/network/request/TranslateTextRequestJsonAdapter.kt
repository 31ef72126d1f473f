/*
 * Maps TranslateTextRequest to and from a JSON object with the single key text. fromJson scans all
 * keys, keeps the text value and skips the rest, then constructs the request after endObject.
 * toJson writes only that key.
 */
package us.calrivo.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class TranslateTextRequestJsonAdapter(moshi: Moshi) : JsonAdapter<TranslateTextRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("text")
    private val textAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "text")

    override fun fromJson(reader: JsonReader): TranslateTextRequest {
        var text: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For {"text":"hola","lang":"es"} the result holds "hola" and lang is skipped,
                // while {"text":null} throws here.
                0 -> text = textAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object lacking text fails here, only after the whole object has been consumed.
        return TranslateTextRequest(
            text = text ?: throw Util.missingProperty("text", "text", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TranslateTextRequest?) {
        // Rejects null instead of writing JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        textAdapter.toJson(writer, value_.text)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TranslateTextRequest)"
}
