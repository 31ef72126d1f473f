/*
 * Reads and writes ApiCardRegisterLink as a JSON object whose only known key, card_register_link,
 * maps to the link property. Reading skips any other key and fails if the link is absent or null.
 */
package us.calrivo.network.model.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiCardRegisterLinkJsonAdapter(moshi: Moshi) : JsonAdapter<ApiCardRegisterLink>() {
    val options = JsonReader.Options.of("card_register_link")
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "link")

    override fun fromJson(reader: JsonReader): ApiCardRegisterLink? {
        reader.beginObject()
        var link: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Errors name both the property, link, and its JSON key, card_register_link,
                // because the two differ.
                0 -> link = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link",
                    "card_register_link", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"other":1} skips the other key, leaves link null, and throws missingProperty
        // here.
        return ApiCardRegisterLink(link ?: throw Util.missingProperty("link", "card_register_link",
            reader))
    }

    override fun toJson(writer: JsonWriter, value: ApiCardRegisterLink?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        // Output always has exactly one key, whatever extra keys were seen when reading.
        writer.beginObject()
        writer.name("card_register_link")
        stringAdapter.toJson(writer, value.link)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiCardRegisterLink)"
}
