/*
 * Converts ApiComplaintOption to and from JSON objects with Moshi's streaming reader and writer.
 * fromJson matches each key against a fixed options table and collects the values into local
 * nullable variables. It builds the object only after the closing brace is read, so required
 * fields are checked once every key has been seen. toJson writes the four keys in a fixed order,
 * whatever order they arrived in.
 */
package us.calrivo.network.model.complaint

class ApiComplaintOptionJsonAdapter(
    moshi: com.squareup.moshi.Moshi,
) : com.squareup.moshi.JsonAdapter<ApiComplaintOption>() {
    /**
     * The order of these keys sets the indices that selectName returns, so it must stay in step
     * with the branches in fromJson.
     */
    private val options: com.squareup.moshi.JsonReader.Options =
        com.squareup.moshi.JsonReader.Options
            .of(
                "complaint_option_id",
                "complaint_option_name",
                "parent_id",
                "description",
            )

    /**
     * This one String adapter handles both id and name.
     */
    private val idAdapter: com.squareup.moshi.JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "id",
        )

    private val parentIdAdapter: com.squareup.moshi.JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "parentId",
        )

    override fun fromJson(reader: com.squareup.moshi.JsonReader): ApiComplaintOption {
        var id: String? = null
        var name: String? = null
        var parentId: String? = null
        var description: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key gives -1 and is skipped, and a repeated key overwrites the earlier
            // value. For example,
            // {"complaint_option_id":"7","complaint_option_name":"Noise","x":1} yields id 7, name
            // Noise, and a null parent id and description.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a required field fails at once through unexpectedNull, while
                    // an absent key fails later through missingProperty.
                    id =
                        idAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util
                            .unexpectedNull("id", "complaint_option_id", reader)
                }

                1 -> {
                    name =
                        idAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util
                            .unexpectedNull("name", "complaint_option_name", reader)
                }

                2 -> {
                    parentId = parentIdAdapter.fromJson(reader)
                }

                3 -> {
                    description = parentIdAdapter.fromJson(reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiComplaintOption(
            id =
                id ?: throw com.squareup.moshi.internal.Util
                    .missingProperty("id", "complaint_option_id", reader),
            name =
                name ?: throw com.squareup.moshi.internal.Util
                    .missingProperty("name", "complaint_option_name", reader),
            parentId = parentId,
            description = description,
        )
    }

    override fun toJson(
        writer: com.squareup.moshi.JsonWriter,
        value_: ApiComplaintOption?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("complaint_option_id")
        idAdapter.toJson(writer, value_.id)
        writer.name("complaint_option_name")
        idAdapter.toJson(writer, value_.name)
        writer.name("parent_id")
        parentIdAdapter.toJson(writer, value_.parentId)
        writer.name("description")
        parentIdAdapter.toJson(writer, value_.description)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiComplaintOption)"
}
