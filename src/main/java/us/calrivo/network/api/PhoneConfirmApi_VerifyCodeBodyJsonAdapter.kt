/*
 * Converts VerifyCodeBody to and from JSON using the keys phone_number, code and auth_type.
 * fromJson loops over the object's names and collects each field into a nullable local. It builds
 * the body only when all three are present. toJson writes all three keys in a fixed order. The
 * phone number and the code share one String adapter, and auth_type goes through the adapter Moshi
 * supplies for AuthType.
 */
package us.calrivo.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import us.calrivo.entity.auth.AuthType
import us.calrivo.network.api.PhoneConfirmApi.VerifyCodeBody

class PhoneConfirmApi_VerifyCodeBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VerifyCodeBody>() {
    /**
     * This key order fixes the indexes 0, 1 and 2 that fromJson branches on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("phone_number", "code",
            "auth_type")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "phoneNumber")

    private val authTypeAdapter: JsonAdapter<AuthType> = moshi.adapter(AuthType::class.java,
            emptySet(), "authType")

    override fun toString(): String = "GeneratedJsonAdapter(${"PhoneConfirmApi.VerifyCodeBody"})"

    /**
     * If a key repeats, the later value overwrites the earlier one. For example, two code entries
     * "1111" then "2222" yield code "2222".
     */
    override fun fromJson(reader: JsonReader): VerifyCodeBody {
        var phoneNumber: String? = null
        var code: String? = null
        var authType: AuthType? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    phoneNumber = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("phoneNumber", "phone_number", reader)
                }
                1 -> {
                    code = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("code", "code", reader)
                }
                2 -> {
                    // Parsing the auth_type value itself is left to the AuthType adapter from
                    // Moshi. Only a null result is rejected here.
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
        // The checks run in argument order, so a body missing both phone_number and code reports
        // phone_number.
        return VerifyCodeBody(
            phoneNumber = phoneNumber ?: throw Util.missingProperty("phoneNumber", "phone_number",
                    reader),
            code = code ?: throw Util.missingProperty("code", "code", reader),
            authType = authType ?: throw Util.missingProperty("authType", "auth_type", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: VerifyCodeBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("phone_number")
        stringAdapter.toJson(writer, value_.phoneNumber)
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("auth_type")
        authTypeAdapter.toJson(writer, value_.authType)
        writer.endObject()
    }
}
