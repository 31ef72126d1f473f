/*
 * Reads and writes Category as a JSON object with keys category_id, name, playlist and groups,
 * delegating each value to an adapter obtained from the Moshi instance. fromJson gathers fields
 * into nullable locals in whatever order keys arrive, then builds the Category only once the
 * object is closed, so all four keys are required; toJson writes them in fixed order.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CategoryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Category>() {

    /**
     * Order here fixes the indices selectName returns: category_id is 0, groups is 3; reordering
     * must match the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("category_id", "name",
            "playlist", "groups")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "categoryId")

    /**
     * One String adapter serves both name and playlist.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "name")

    /**
     * Group elements are handled by whatever adapter Moshi resolves for Group.
     */
    private val listAdapter: JsonAdapter<List<Group>> = moshi.adapter(Types.newParameterizedType(
        List::class.java, Group::class.java), emptySet(), "groups")

    override fun fromJson(reader: JsonReader): Category {
        var categoryId: Int? = null
        var name: String? = null
        var playlist: String? = null
        var groups: List<Group>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null result throws unexpectedNull at once, unlike a missing key, which is
                // reported only after endObject.
                0 -> categoryId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categoryId", "category_id", reader)

                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                    "name", reader)

                2 -> playlist = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("playlist",
                    "playlist", reader)

                3 -> groups = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groups",
                    "groups", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: an object with only category_id and name throws missingProperty for playlist,
        // the first absent field checked.
        return Category(
            categoryId = categoryId ?: throw Util.missingProperty("categoryId", "category_id",
                reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            playlist = playlist ?: throw Util.missingProperty("playlist", "playlist", reader),
            groups = groups ?: throw Util.missingProperty("groups", "groups", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Category?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("category_id")
        intAdapter.toJson(writer, value_.categoryId)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("playlist")
        stringAdapter.toJson(writer, value_.playlist)
        writer.name("groups")
        listAdapter.toJson(writer, value_.groups)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Category)"
}
