/*
 * Converts RequestCodeBody to and from JSON with the keys phone_number and auth_type. fromJson
 * scans the object once, storing each known value and skipping any other key together with its
 * value. It then requires both fields before it builds the body. toJson always emits both keys in
 * the same order. The property is named number while its JSON key is phone_number, so both names
 * appear in the error calls.
 */
package us.calrivo.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import us.calrivo.entity.auth.AuthType
import us.calrivo.network.api.PhoneLoginApi.RequestCodeBody

class PhoneLoginApi_RequestCodeBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RequestCodeBody>() {
    /**
     * phone_number is index 0 and auth_type is index 1, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("phone_number", "auth_type")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "number")

    private val authTypeAdapter: JsonAdapter<AuthType> = moshi.adapter(AuthType::class.java,
            emptySet(), "authType")

    override fun toString(): String = "GeneratedJsonAdapter(${"PhoneLoginApi.RequestCodeBody"})"

    override fun fromJson(reader: JsonReader): RequestCodeBody {
        var number: String? = null
        var authType: AuthType? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A phone_number that is present but null throws unexpectedNull here. A
                    // missing one throws missingProperty after the loop.
                    number = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("number", "phone_number", reader)
                }
                1 -> {
                    authType = authTypeAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("authType", "auth_type", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RequestCodeBody(
            number = number ?: throw Util.missingProperty("number", "phone_number", reader),
            authType = authType ?: throw Util.missingProperty("authType", "auth_type", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RequestCodeBody?) {
        // Null input is rejected outright, so callers that may hold null must use the nullSafe
        // wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("phone_number")
        stringAdapter.toJson(writer, value_.number)
        writer.name("auth_type")
        authTypeAdapter.toJson(writer, value_.authType)
        writer.endObject()
    }
}
