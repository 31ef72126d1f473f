/*
 * Converts ApiMediaFeed to and from a JSON object, reading keys in any order and writing them in a
 * fixed order. One list adapter handles media, and one string adapter serves all four optional
 * strings; both are built once in the constructor and reused on every call. Reading demands a
 * non-null media list and leaves absent optional keys null.
 */
package us.calrivo.network.model.media.feed

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import us.calrivo.network.model.media.ApiMedia

class ApiMediaFeedJsonAdapter(moshi: Moshi) : JsonAdapter<ApiMediaFeed>() {
    /**
     * Key positions here are the indexes that selectName returns, so their order must match the
     * branches in fromJson.
     */
    val options = JsonReader.Options.of("media",
            "page_token",
            "next_page_token",
            "prev_page_token",
            "recommendation_id")
    val mediaAdapter = moshi.adapter<List<ApiMedia>>(Types.newParameterizedType(List::class.java,
            ApiMedia::class.java),
            emptySet(), "media")
    // Shared by all optional string fields of the feed
    val pageTokenAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "pageToken")

    override fun fromJson(reader: JsonReader): ApiMediaFeed? {
        reader.beginObject()
        var media: List<ApiMedia>? = null
        var pageToken: String? = null
        var nextPageToken: String? = null
        var prevPageToken: String? = null
        var recommendationId: String? = null
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped together with their values, and a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                // A JSON null for media fails at once with unexpectedNull, while a missing media
                // key fails only after the object has ended.
                0 -> media = mediaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("media",
                    "media", reader)
                1 -> pageToken = pageTokenAdapter.fromJson(reader)
                2 -> nextPageToken = pageTokenAdapter.fromJson(reader)
                3 -> prevPageToken = pageTokenAdapter.fromJson(reader)
                4 -> recommendationId = pageTokenAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"media":[],"x":1} yields an empty media list and four null strings, with the x
        // key skipped.
        return ApiMediaFeed(media ?: throw Util.missingProperty("media", "media", reader),
                pageToken,
                nextPageToken,
                prevPageToken,
                recommendationId)
    }

    override fun toJson(writer: JsonWriter, value: ApiMediaFeed?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("media")
        mediaAdapter.toJson(writer, value.media)
        writer.name("page_token")
        pageTokenAdapter.toJson(writer, value.pageToken)
        writer.name("next_page_token")
        pageTokenAdapter.toJson(writer, value.nextPageToken)
        writer.name("prev_page_token")
        pageTokenAdapter.toJson(writer, value.prevPageToken)
        writer.name("recommendation_id")
        pageTokenAdapter.toJson(writer, value.recommendationId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiMediaFeed)"
}
