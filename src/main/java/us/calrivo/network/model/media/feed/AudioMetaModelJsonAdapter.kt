/*
 * Converts AudioMetaModel to and from a JSON object, with one shared string adapter for all four
 * fields. Reading accepts keys in any order, skips unknown ones, and requires every field to be
 * present and non-null. Writing always emits id, artist, title and cover in that order.
 */
package us.calrivo.network.model.media.feed

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AudioMetaModelJsonAdapter(moshi: Moshi) : JsonAdapter<AudioMetaModel>() {
    /**
     * Indexes 0 to 3 here match the branches of fromJson, so reordering one means reordering the
     * other.
     */
    val options = JsonReader.Options.of("id", "artist", "title", "cover")
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): AudioMetaModel? {
        reader.beginObject()
        var id: String? = null
        var artist: String? = null
        var title: String? = null
        var cover: String? = null
        while (reader.hasNext()) {
            // If the same key appears twice, the later value replaces the earlier one.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
                1 -> artist = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artist",
                    "artist", reader)
                2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                    "title", reader)
                3 -> cover = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cover",
                    "cover", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing fields are checked in argument order, so an object lacking both artist and cover
        // reports artist.
        return AudioMetaModel(id ?: throw Util.missingProperty("id", "id", reader),
                artist ?: throw Util.missingProperty("artist", "artist", reader),
                title ?: throw Util.missingProperty("title", "title", reader),
                cover ?: throw Util.missingProperty("cover", "cover", reader))
    }

    override fun toJson(writer: JsonWriter, value: AudioMetaModel?) {
        // Nulls are refused here, so callers that need a null written must wrap this adapter with
        // nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("artist")
        stringAdapter.toJson(writer, value.artist)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("cover")
        stringAdapter.toJson(writer, value.cover)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AudioMetaModel)"
}
