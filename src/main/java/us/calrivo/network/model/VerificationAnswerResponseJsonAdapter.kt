/*
 * Converts VerificationAnswerResponse to and from JSON. fromJson gathers each known key into a
 * nullable local and skips unknown ones. After the object closes it requires both tokens and
 * is_new, while user_id may stay null. toJson writes the four keys back in a fixed order.
 */
package us.calrivo.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class VerificationAnswerResponseJsonAdapter(
	moshi: Moshi,
) : JsonAdapter<VerificationAnswerResponse>() {
	/**
	 * Indices 0 to 3 from selectName match the when branches in fromJson, so reordering these
	 * names means renumbering those branches.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("access_token", "refresh_token", "user_id", "is_new")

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

	/**
	 * Looked up with the primitive boolean type, matching the non-null isNew property.
	 */
	private val isNewAdapter: JsonAdapter<Boolean> = moshi.adapter(
		Boolean::class.javaPrimitiveType,
		emptySet(),
		"isNew"
	)

	override fun toString(): String = "GeneratedJsonAdapter(VerificationAnswerResponse)"

	override fun fromJson(reader: JsonReader): VerificationAnswerResponse {
		var accessToken: String? = null
		var refreshToken: String? = null
		// Boxed so that null can mean the key was never seen; a plain false default would hide a
		// missing is_new.
		var isNew: Boolean? = null
		var userId: String? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> accessToken = accessTokenAdapter.fromJson(reader) ?: throw unexpectedNull("accessToken", "access_token", reader)
				1 -> refreshToken = accessTokenAdapter.fromJson(reader) ?: throw unexpectedNull("refreshToken", "refresh_token", reader)
				2 -> userId = userIdAdapter.fromJson(reader)
				// A null result from the boolean adapter is treated as an error, since isNew has
				// no null form.
				3 -> isNew = isNewAdapter.fromJson(reader) ?: throw unexpectedNull("isNew", "is_new", reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Absent required keys throw here, after the whole object has been consumed; an absent
		// user_id stays null.
		return VerificationAnswerResponse(
				accessToken = accessToken ?: throw missingProperty("accessToken", "access_token", reader),
				refreshToken = refreshToken ?: throw missingProperty("refreshToken", "refresh_token", reader),
				userId = userId,
				isNew = isNew ?: throw missingProperty("isNew", "is_new", reader)
				)
	}

	override fun toJson(writer: JsonWriter, value: VerificationAnswerResponse?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("access_token")
		accessTokenAdapter.toJson(writer, value.accessToken)
		writer.name("refresh_token")
		accessTokenAdapter.toJson(writer, value.refreshToken)
		writer.name("user_id")
		userIdAdapter.toJson(writer, value.userId)
		writer.name("is_new")
		isNewAdapter.toJson(writer, value.isNew)
		writer.endObject()
	}
}
