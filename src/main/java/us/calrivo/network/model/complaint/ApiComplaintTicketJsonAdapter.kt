/*
 * Reads and writes ApiComplaintTicket as a JSON object with one key. fromJson walks every key,
 * keeps only ticket_id and skips the rest, then builds the object after endObject. toJson writes
 * that single key back.
 */
package us.calrivo.network.model.complaint

class ApiComplaintTicketJsonAdapter(
    moshi: com.squareup.moshi.Moshi,
) : com.squareup.moshi.JsonAdapter<ApiComplaintTicket>() {
    private val options: com.squareup.moshi.JsonReader.Options =
        com.squareup.moshi.JsonReader.Options
            .of("ticket_id")

    private val ticketIdAdapter: com.squareup.moshi.JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "ticketId",
        )

    override fun fromJson(reader: com.squareup.moshi.JsonReader): ApiComplaintTicket {
        var ticketId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is ticket_id, the only entry in options. Any other key returns -1, and both
            // its name and value are skipped, so extra fields never make parsing fail.
            when (reader.selectName(options)) {
                0 -> {
                    ticketId =
                        ticketIdAdapter.fromJson(reader)
                            ?: throw com.squareup.moshi.internal.Util
                                .unexpectedNull("ticketId", "ticket_id", reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // ticketId can still be null here only if the key never appeared, because a JSON null
        // already threw inside the loop.
        return ApiComplaintTicket(
            ticketId =
                ticketId ?: throw com.squareup.moshi.internal.Util
                    .missingProperty("ticketId", "ticket_id", reader),
        )
    }

    override fun toJson(
        writer: com.squareup.moshi.JsonWriter,
        value_: ApiComplaintTicket?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ticket_id")
        ticketIdAdapter.toJson(writer, value_.ticketId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiComplaintTicket)"
}
