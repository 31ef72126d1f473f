/*
 * Converts ChangeFollowStateBody to and from a JSON object holding one key, CHID, which maps to
 * the challengeId property. fromJson reads keys until the object ends, skips any other key, and
 * builds the body only if CHID was present with a non-null string. toJson writes CHID alone and
 * rejects a null body.
 */
package us.calrivo.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * @see ChallengeApi.ChangeFollowStateBody
 */
@Suppress("DEPRECATION", "DEPRECATION_ERROR", "NAME_SHADOWING", "unused", "FunctionName", "RedundantVisibilityModifier", "RedundantModalityModifier", "RemoveRedundantBackticks", "ConvertSecondaryConstructorToPrimary", "RedundantSemicolon", "LocalVariableName") // ktlint-disable
class ChallengeApi_ChangeFollowStateBodyJsonAdapter(moshi: Moshi) : JsonAdapter<ChallengeApi.ChangeFollowStateBody>() {
    /**
     * With a single option, selectName returns 0 for CHID and -1 for every other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "CHID",
    )

    private val challengeIdAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "challengeId",
    )

    override fun fromJson(reader: JsonReader): ChallengeApi.ChangeFollowStateBody {
        var challengeId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    challengeId = challengeIdAdapter.fromJson(reader)
                    if (challengeId == null) {
                        // {"CHID":null} throws here, while {} instead reaches missingProperty
                        // below. Both report challengeId and CHID.
                        throw Util.unexpectedNull("challengeId", "CHID", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A duplicate CHID keeps the later value, and {"CHID":"c1","x":true} gives challengeId c1.
        return ChallengeApi.ChangeFollowStateBody(
            challengeId = challengeId ?: throw Util.missingProperty("challengeId", "CHID", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: ChallengeApi.ChangeFollowStateBody?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("CHID")
        challengeIdAdapter.toJson(writer, value.challengeId)
        writer.endObject()
    }

    /**
     * Used for debugging output, and 54 is only the builder's initial capacity.
     */
    override fun toString(): String = buildString(54) {
            append("GeneratedJsonAdapter(").append("ChallengeApi.ChangeFollowStateBody").append(')')
        }
}
