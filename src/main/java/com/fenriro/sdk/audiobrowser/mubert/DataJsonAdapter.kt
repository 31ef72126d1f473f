/*
 * Converts Data to and from a JSON object with a single categories key, handing the array to a
 * List<Category> adapter from Moshi, which in turn parses each element as a Category. Other keys
 * are skipped; a null or missing categories array throws.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Data>() {

    private val options: JsonReader.Options = JsonReader.Options.of("categories")

    /**
     * Types.newParameterizedType keeps the element type Category, so Moshi can pick an element
     * adapter.
     */
    private val listAdapter: JsonAdapter<List<Category>> = moshi.adapter(Types.newParameterizedType(
        List::class.java, Category::class.java), emptySet(), "categories")

    override fun fromJson(reader: JsonReader): Data {
        var categories: List<Category>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An empty array is accepted and yields an empty list.
                0 -> categories = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categories",
                    "categories", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Data(
            categories = categories ?: throw Util.missingProperty("categories", "categories",
                reader)
        )
    }

    /**
     * Writes categories even when the list is empty.
     */
    override fun toJson(writer: JsonWriter, value_: Data?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("categories")
        listAdapter.toJson(writer, value_.categories)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Data)"
}
