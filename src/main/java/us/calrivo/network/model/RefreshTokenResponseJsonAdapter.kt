/*
 * Converts RefreshTokenResponse to and from JSON with two required token strings and an optional
 * user_id. The access and refresh tokens share one String adapter whose null result is rejected,
 * while user_id has its own nullable adapter. fromJson collects all three fields in one pass,
 * skipping unknown keys, then checks the tokens once the object closes.
 */
package us.calrivo.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RefreshTokenResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RefreshTokenResponse>() {
  /**
   * The order fixes the branch numbers: access_token is 0, refresh_token is 1 and user_id is 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("access_token", "refresh_token",
      "user_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "accessToken")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "userId")

  override fun fromJson(reader: JsonReader): RefreshTokenResponse {
    var accessToken: String? = null
    var refreshToken: String? = null
    var userId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> accessToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "accessToken", "access_token", reader)
        1 -> refreshToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "refreshToken", "refresh_token", reader)
        // user_id may be absent or null; either way userId stays null without an error.
        2 -> userId = nullableStringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Arguments are checked left to right, so when both tokens are missing the error names
    // access_token.
    return RefreshTokenResponse(
        accessToken ?: throw Util.missingProperty("accessToken", "access_token", reader),
        refreshToken ?: throw Util.missingProperty("refreshToken", "refresh_token", reader),
        userId
    )
  }

  override fun toJson(writer: JsonWriter, value: RefreshTokenResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("access_token")
    stringAdapter.toJson(writer, value.accessToken)
    writer.name("refresh_token")
    stringAdapter.toJson(writer, value.refreshToken)
    writer.name("user_id")
    // A null userId still goes through nullableStringAdapter; the writer's serializeNulls setting
    // decides whether user_id appears.
    nullableStringAdapter.toJson(writer, value.userId)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(RefreshTokenResponse)"
}
