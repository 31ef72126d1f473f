/*
 * Reads and writes the counters object of a comment, which holds one required "likes" number;
 * unknown keys are skipped, and a missing or null "likes" raises a Moshi data exception.
 */
package us.calrivo.network.model.media.comment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ApiMediaComment_ApiCommentCountersJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiMediaComment.ApiCommentCounters>() {
    private val options: JsonReader.Options = JsonReader.Options.of("likes")

    /**
     * Primitive long delegate, since the counter has no nullable form when read or written.
     */
    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "likes")

    override fun fromJson(reader: JsonReader): ApiMediaComment.ApiCommentCounters {
        var likes: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For example, {"likes": 12, "shares": 4} yields likes = 12 and skips "shares"; a
                // repeated "likes" keeps the last value.
                0 -> likes = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("likes", "likes", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiMediaComment.ApiCommentCounters(
            likes = likes ?: throw Util.missingProperty("likes", "likes", reader)
        )
    }

    /**
     * Writing always emits exactly one "likes" key, so a round trip drops any keys that were
     * skipped on input.
     */
    override fun toJson(writer: JsonWriter, value_: ApiMediaComment.ApiCommentCounters?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("likes")
        longAdapter.toJson(writer, value_.likes)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter" +
            "(ApiMediaComment.ApiCommentCounters)"
}
