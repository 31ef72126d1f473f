/*
 * Converts a paged list of challenges between JSON and ApiChallengeList in both directions.
 * fromJson walks the object one key at a time and matches each name against options by position.
 * It hands each value to one of two adapters that are taken from the Moshi instance once, at
 * construction. The challenges array is required, and the three page tokens stay null when they
 * are absent or null. toJson writes the same four keys back in a fixed order.
 */
package us.calrivo.network.model.challenge

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class ApiChallengeListJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiChallengeList>() {
    /**
     * Positions matter here: selectName returns 0 for "challenges" through 3 for
     * "prev_page_token", and the branches in fromJson are keyed on those indexes. Reordering this
     * list changes which variable each key fills.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "challenges",
        "page_token",
        "next_page_token",
        "prev_page_token"
    )

    /**
     * Asks Moshi for a list adapter whose elements go through whatever adapter is registered for
     * ChallengeResponse.
     */
    private val challengesAdapter: JsonAdapter<List<ChallengeResponse>> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            ChallengeResponse::class.java
        ),
        emptySet(),
        "challenges"
    )

    /**
     * One nullable String adapter serves all three token keys.
     */
    private val pageTokenAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "pageToken"
    )

    override fun fromJson(reader: JsonReader): ApiChallengeList {
        var challenges: List<ChallengeResponse>? = null
        var pageToken: String? = null
        var nextPageToken: String? = null
        var previousPageToken: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // For {"challenges":[],"total":3}, "total" yields -1, so its name and value are
            // skipped and reading goes on. A key that appears twice keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    challenges = challengesAdapter.fromJson(reader)
                    // Turns an explicit JSON null for challenges into an exception naming both the
                    // property and the key, so a null list never reaches the constructor.
                    if (challenges == null) {
                        throw Util.unexpectedNull("challenges", "challenges", reader)
                    }
                }

                1 -> {
                    pageToken = pageTokenAdapter.fromJson(reader)
                }

                2 -> {
                    nextPageToken = pageTokenAdapter.fromJson(reader)
                }

                3 -> {
                    previousPageToken = pageTokenAdapter.fromJson(reader)
                }

            }
        }
        reader.endObject()
        // The absent-key check runs only after endObject, so a payload like {"page_token":"a"} is
        // read to its end before the exception is thrown.
        return if (challenges == null) {
            throw Util.missingProperty("challenges", "challenges", reader)
        } else {
            ApiChallengeList(
                challenges,
                pageToken,
                nextPageToken,
                previousPageToken
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ApiChallengeList?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("challenges")
        challengesAdapter.toJson(writer, value.challenges)
        writer.name("page_token")
        pageTokenAdapter.toJson(writer, value.pageToken)
        writer.name("next_page_token")
        pageTokenAdapter.toJson(writer, value.nextPageToken)
        writer.name("prev_page_token")
        pageTokenAdapter.toJson(writer, value.prevPageToken)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiChallengeList)"
}
