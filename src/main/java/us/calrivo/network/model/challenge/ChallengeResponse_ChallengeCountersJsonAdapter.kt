/*
 * Reads and writes a challenge's four counters (likes, views, media and reposts) as a JSON object
 * of whole numbers. All four are required. fromJson fills locals through one shared Long adapter
 * and rejects a null value as soon as it meets one. It reports any absent key only after endObject
 * has consumed the whole object. toJson writes the same keys in the same order as options.
 */
package us.calrivo.network.model.challenge

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class ChallengeResponse_ChallengeCountersJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ChallengeResponse.ChallengeCounters>() {
    /**
     * The JSON key for likes is "likes_count", while the other three keys match their property
     * names. Positions 0 to 3 map to likes, views, media and reposts in the branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "likes_count",
        "views",
        "media",
        "reposts"
    )

    /**
     * One adapter for primitive Long serves all four counters.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet(),
        "likes"
    )

    override fun fromJson(reader: JsonReader): ChallengeResponse.ChallengeCounters {
        var likes: Long? = null
        var views: Long? = null
        var media: Long? = null
        var reposts: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys yield -1 and are skipped; a repeated key keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    likes = longAdapter.fromJson(reader)
                    // A null count fails here rather than being treated as zero.
                    if (likes == null) {
                        throw Util.unexpectedNull("likes", "likes_count", reader)
                    }
                }

                1 -> {
                    views = longAdapter.fromJson(reader)
                    if (views == null) {
                        throw Util.unexpectedNull("views", "views", reader)
                    }
                }

                2 -> {
                    media = longAdapter.fromJson(reader)
                    if (media == null) {
                        throw Util.unexpectedNull("media", "media", reader)
                    }
                }

                3 -> {
                    reposts = longAdapter.fromJson(reader)
                    if (reposts == null) {
                        throw Util.unexpectedNull("reposts", "reposts", reader)
                    }
                }

            }
        }
        reader.endObject()
        // For example, {"likes_count":4,"views":10,"media":2} gets here with reposts null. likes,
        // views and media pass their checks, and parsing then fails with a missing-property error
        // for reposts.
        if (likes == null) {
            throw Util.missingProperty("likes", "likes_count", reader)
        }
        if (views == null) {
            throw Util.missingProperty("views", "views", reader)
        }
        if (media == null) {
            throw Util.missingProperty("media", "media", reader)
        }
        if (reposts == null) {
            throw Util.missingProperty("reposts", "reposts", reader)
        }
        return ChallengeResponse.ChallengeCounters(
            likes,
            views,
            media,
            reposts
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ChallengeResponse.ChallengeCounters?,
    ) {
        // A null value throws; a nullable counters object needs this adapter wrapped with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("likes_count")
        longAdapter.toJson(writer, value.likes)
        writer.name("views")
        longAdapter.toJson(writer, value.views)
        writer.name("media")
        longAdapter.toJson(writer, value.media)
        writer.name("reposts")
        longAdapter.toJson(writer, value.reposts)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(ChallengeResponse.ChallengeCounters)"
}
