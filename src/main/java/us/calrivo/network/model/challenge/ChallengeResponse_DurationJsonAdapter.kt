/*
 * Converts a challenge's time span (start, finish and end of voting) between a JSON object and
 * ChallengeResponse.Duration. All three values are required and are read as Long through one
 * shared adapter. No ordering between the three values is checked here. Unknown keys are skipped,
 * and a null value fails during the loop. An absent key fails after endObject, in the fixed order
 * start, finish, voting. toJson writes the three keys back in that same order.
 */
package us.calrivo.network.model.challenge

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class ChallengeResponse_DurationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ChallengeResponse.Duration>() {
    /**
     * Positions 0, 1 and 2 select the starting, finishing and voting-finishing branches in
     * fromJson; the keys may appear in any order in the input.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "starting_at",
        "finishing_at",
        "voting_finishing_at"
    )

    /**
     * Although it is labelled "startingAt", this one Long adapter reads and writes all three
     * timestamps.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet(),
        "startingAt"
    )

    override fun fromJson(reader: JsonReader): ChallengeResponse.Duration {
        var startingAt: Long? = null
        var finishingAt: Long? = null
        var votingFinishingAt: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key not in options yields -1, and its value is skipped even if it is a nested
            // structure.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    startingAt = longAdapter.fromJson(reader)
                    // An explicit null for a timestamp is rejected immediately instead of being
                    // stored.
                    if (startingAt == null) {
                        throw Util.unexpectedNull(
                            "startingAt",
                            "starting_at",
                            reader
                        )
                    }
                }

                1 -> {
                    finishingAt = longAdapter.fromJson(reader)
                    if (finishingAt == null) {
                        throw Util.unexpectedNull(
                            "finishingAt",
                            "finishing_at",
                            reader
                        )
                    }
                }

                2 -> {
                    votingFinishingAt = longAdapter.fromJson(reader)
                    if (votingFinishingAt == null) {
                        throw Util.unexpectedNull(
                            "votingFinishingAt",
                            "voting_finishing_at",
                            reader
                        )
                    }
                }

            }
        }
        reader.endObject()
        // When several keys are missing, starting_at is reported first. For example, an empty
        // object {} fails on starting_at, never on the other two.
        if (startingAt == null) {
            throw Util.missingProperty(
                "startingAt",
                "starting_at",
                reader
            )
        }
        if (finishingAt == null) {
            throw Util.missingProperty(
                "finishingAt",
                "finishing_at",
                reader
            )
        }
        if (votingFinishingAt == null) {
            throw Util.missingProperty("votingFinishingAt", "voting_finishing_at", reader)
        }
        // The constructor takes start, finish and voting end positionally, so this order must
        // match its parameters.
        return ChallengeResponse.Duration(
            startingAt,
            finishingAt,
            votingFinishingAt
        )
    }

    override fun toJson(writer: JsonWriter, value: ChallengeResponse.Duration?) {
        // A null value throws; a nullable duration must go through nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("starting_at")
        longAdapter.toJson(writer, value.startingAt)
        writer.name("finishing_at")
        longAdapter.toJson(writer, value.finishingAt)
        writer.name("voting_finishing_at")
        longAdapter.toJson(writer, value.votingFinishingAt)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(ChallengeResponse.Duration)"
}
