/*
 * Reads and writes the session tokens of UnauthorizedSessionResponse. fromJson collects values key
 * by key into nullable locals and builds the object after endObject, and toJson emits the three
 * keys in a fixed order. Both tokens are required and non-null, while user_id may be absent or
 * null.
 */
package us.calrivo.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class UnauthorizedSessionResponseJsonAdapter(
	moshi: Moshi,
) : JsonAdapter<UnauthorizedSessionResponse>() {
	private val options: JsonReader.Options = JsonReader.Options.of("access_token", "refresh_token", "user_id")

	/**
	 * Shared by both token fields, since each is a non-null string.
	 */
	private val accessTokenAdapter: JsonAdapter<String> = moshi.adapter(
		String::class.java,
		emptySet(),
		"accessToken"
	)

	private val userIdAdapter: JsonAdapter<String?> = moshi.adapter(
		String::class.java,
		emptySet(),
		"userId"
	)

	override fun toString(): String = "GeneratedJsonAdapter(UnauthorizedSessionResponse)"

	override fun fromJson(reader: JsonReader): UnauthorizedSessionResponse {
		var accessToken: String? = null
		var refreshToken: String? = null
		var userId: String? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				// A JSON null token throws at once through unexpectedNull, which names both the
				// Kotlin property and the JSON key.
				0 -> accessToken = accessTokenAdapter.fromJson(reader) ?:
						throw unexpectedNull("accessToken", "access_token", reader)
				1 -> refreshToken = accessTokenAdapter.fromJson(reader) ?:
						throw unexpectedNull("refreshToken", "refresh_token", reader)
				// No null check here: a JSON null and an absent user_id both leave userId null.
				2 -> userId = userIdAdapter.fromJson(reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return UnauthorizedSessionResponse(
				accessToken = accessToken ?: throw missingProperty("accessToken", "access_token",
						reader),
				refreshToken = refreshToken ?: throw missingProperty("refreshToken",
						"refresh_token", reader),
				userId = userId
				)
	}

	override fun toJson(writer: JsonWriter, value: UnauthorizedSessionResponse?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("access_token")
		accessTokenAdapter.toJson(writer, value.accessToken)
		writer.name("refresh_token")
		accessTokenAdapter.toJson(writer, value.refreshToken)
		// With a null userId the key is still named, and whether it appears in the output depends
		// on the writer's serializeNulls setting.
		writer.name("user_id")
		userIdAdapter.toJson(writer, value.userId)
		writer.endObject()
	}
}
