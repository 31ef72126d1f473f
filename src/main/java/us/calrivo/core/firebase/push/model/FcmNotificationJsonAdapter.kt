/*
 * Maps FcmNotification to and from a JSON object with the keys title, description and link, using
 * one String adapter from the supplied Moshi for all three. Reading accepts keys in any order,
 * skips unknown keys and leaves any missing key null, so an empty object yields a notification
 * with every field null. Writing emits the three keys in a fixed order.
 */
package us.calrivo.core.firebase.push.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FcmNotificationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FcmNotification>() {
    /**
     * Each name's position here is the number matched in the when of fromJson, so reordering the
     * names means renumbering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "description", "link")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "title")

    override fun fromJson(reader: JsonReader): FcmNotification {
        var title: String? = null
        var description: String? = null
        var link: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key repeated in the input overwrites its earlier value.
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader)
                1 -> description = stringAdapter.fromJson(reader)
                2 -> link = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FcmNotification(
            title = title,
            description = description,
            link = link
        )
    }

    override fun toJson(writer: JsonWriter, value: FcmNotification?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("link")
        stringAdapter.toJson(writer, value.link)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("FcmNotification").append(')')
    }
}
