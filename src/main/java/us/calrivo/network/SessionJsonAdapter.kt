/*
 * Converts a Session to and from a JSON object with the keys accessToken, refreshToken and userId.
 * One String adapter serves both tokens and a nullable one serves userId. fromJson walks the
 * object key by key, matching names against options, and builds the Session only after endObject,
 * so a missing token is reported once the whole object has been read. toJson writes the three keys
 * in a fixed order and refuses a null Session.
 */
package us.calrivo.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * @see Session
 */
@Suppress("DEPRECATION", "DEPRECATION_ERROR", "NAME_SHADOWING", "unused", "FunctionName", "RedundantVisibilityModifier", "RedundantModalityModifier", "RemoveRedundantBackticks", "ConvertSecondaryConstructorToPrimary", "RedundantSemicolon", "LocalVariableName") // ktlint-disable
class SessionJsonAdapter(moshi: Moshi) : JsonAdapter<Session>() {
    /**
     * Index order here must match the when branches in fromJson: 0 is accessToken, 1 refreshToken,
     * 2 userId. selectName returns -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "accessToken",
        "refreshToken",
        "userId",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "accessToken",
    )

    private val userIdAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "userId",
    )

    override fun fromJson(reader: JsonReader): Session {
        var accessToken: String? = null
        var refreshToken: String? = null
        // Only userId may stay null. A key that appears twice keeps its last value, so a later
        // "userId": null clears an earlier one.
        var userId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    accessToken = stringAdapter.fromJson(reader)
                    if (accessToken == null) {
                        throw Util.unexpectedNull("accessToken", "accessToken", reader)
                    }
                }
                1 -> {
                    refreshToken = stringAdapter.fromJson(reader)
                    if (refreshToken == null) {
                        throw Util.unexpectedNull("refreshToken", "refreshToken", reader)
                    }
                }
                2 -> userId = userIdAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"accessToken":"a","refreshToken":"b","extra":1}, extra is skipped and the result is
        // Session(a, b, null). Leaving out refreshToken instead throws missingProperty here.
        return Session(
            accessToken = accessToken ?: throw Util.missingProperty("accessToken", "accessToken", reader),
            refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refreshToken", reader),
            userId = userId,
        )
    }

    override fun toJson(writer: JsonWriter, value: Session?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accessToken")
        stringAdapter.toJson(writer, value.accessToken)
        writer.name("refreshToken")
        stringAdapter.toJson(writer, value.refreshToken)
        writer.name("userId")
        userIdAdapter.toJson(writer, value.userId)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("Session").append(')')
    }
}
