/*
 * Maps ApiSubmitComplaintRequest to and from a JSON object holding one complaint_option_id string.
 * fromJson scans the keys with selectName, stores the one it knows and discards the rest. It
 * checks for a missing value only after the object closes. toJson writes that one key between
 * beginObject and endObject.
 */
package us.calrivo.network.model.complaint

class ApiSubmitComplaintRequestJsonAdapter(
    moshi: com.squareup.moshi.Moshi,
) : com.squareup.moshi.JsonAdapter<ApiSubmitComplaintRequest>() {
    private val options: com.squareup.moshi.JsonReader.Options =
        com.squareup.moshi.JsonReader.Options
            .of("complaint_option_id")

    private val complaintOptionIdAdapter: com.squareup.moshi.JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "complaintOptionId",
        )

    override fun fromJson(reader: com.squareup.moshi.JsonReader): ApiSubmitComplaintRequest {
        var complaintOptionId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // If the key repeats, the last value wins:
            // {"complaint_option_id":"3","complaint_option_id":"5"} gives a result holding 5.
            when (reader.selectName(options)) {
                0 -> {
                    complaintOptionId =
                        complaintOptionIdAdapter.fromJson(reader)
                            ?: throw com.squareup.moshi.internal.Util
                                .unexpectedNull(
                                    "complaintOptionId",
                                    "complaint_option_id",
                                    reader,
                                )
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Throws through missingProperty when complaint_option_id was absent, naming both the
        // Kotlin property and the JSON key.
        return ApiSubmitComplaintRequest(
            complaintOptionId =
                complaintOptionId ?: throw com.squareup.moshi.internal.Util
                    .missingProperty("complaintOptionId", "complaint_option_id", reader),
        )
    }

    override fun toJson(
        writer: com.squareup.moshi.JsonWriter,
        value_: ApiSubmitComplaintRequest?,
    ) {
        // A null value is rejected rather than written as JSON null, so callers that need null
        // output must wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("complaint_option_id")
        complaintOptionIdAdapter.toJson(writer, value_.complaintOptionId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiSubmitComplaintRequest)"
}
