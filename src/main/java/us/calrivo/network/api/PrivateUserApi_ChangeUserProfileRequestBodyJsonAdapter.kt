/*
 * Converts ChangeUserProfileRequestBody to and from JSON with the keys user_name, person_name,
 * user_bio, gender and birthday_date. This adapter has no required fields. fromJson treats a
 * missing key and an explicit null the same way and passes what it read straight to the
 * constructor. toJson writes all five keys every time and hands any null property to that field's
 * adapter.
 */
package us.calrivo.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import us.calrivo.network.api.PrivateUserApi.ChangeUserProfileRequestBody
import us.calrivo.network.model.user.ApiMyProfile as ApiPrivateUser

class PrivateUserApi_ChangeUserProfileRequestBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChangeUserProfileRequestBody>() {
    /**
     * Indexes 0 to 4 follow this key order and must stay in step with the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user_name", "person_name",
            "user_bio", "gender", "birthday_date")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "newLogin")

    private val genderAdapter: JsonAdapter<ApiPrivateUser.Gender> =
            moshi.adapter(ApiPrivateUser.Gender::class.java, emptySet(), "gender")

    /**
     * javaObjectType selects the boxed java.lang.Long type, which matches the nullable Long
     * property.
     */
    private val birthdayDateAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.javaObjectType, emptySet(), "birthdayDate")

    override fun toString(): String =
            "GeneratedJsonAdapter(${"PrivateUserApi.ChangeUserProfileRequestBody"})"

    override fun fromJson(reader: JsonReader): ChangeUserProfileRequestBody {
        // The local names follow the JSON keys, while the constructor takes newLogin, newName and
        // newDescription.
        var userName: String? = null
        var personName: String? = null
        var userBio: String? = null
        var gender: ApiPrivateUser.Gender? = null
        var birthdayDate: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    userName = stringAdapter.fromJson(reader)
                }
                1 -> {
                    personName = stringAdapter.fromJson(reader)
                }
                2 -> {
                    userBio = stringAdapter.fromJson(reader)
                }
                3 -> {
                    gender = genderAdapter.fromJson(reader)
                }
                4 -> {
                    birthdayDate = birthdayDateAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping unknown keys lets the object carry extra fields without failing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A field absent from the JSON and one sent as null both become null here. For example,
        // {"user_bio":"hi"} sets only newDescription.
        return ChangeUserProfileRequestBody(
            newLogin = userName,
            newName = personName,
            newDescription = userBio,
            gender = gender,
            birthdayDate = birthdayDate
        )
    }

    override fun toJson(writer: JsonWriter, value_: ChangeUserProfileRequestBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_name")
        stringAdapter.toJson(writer, value_.newLogin)
        writer.name("person_name")
        stringAdapter.toJson(writer, value_.newName)
        writer.name("user_bio")
        stringAdapter.toJson(writer, value_.newDescription)
        writer.name("gender")
        genderAdapter.toJson(writer, value_.gender)
        writer.name("birthday_date")
        birthdayDateAdapter.toJson(writer, value_.birthdayDate)
        writer.endObject()
    }
}
