/*
 * Converts DeviceInfoRequest to and from the JSON object carrying installation_token, device,
 * application, fcm_token, appsflyer_id and store_id. fromJson reads keys in any order into
 * nullable locals and hands device and application to the adapters Moshi supplies for the nested
 * UnauthorizedSessionRequest entity types. It builds the request after endObject and checks each
 * required value at that point. toJson writes through the same shared adapters, so the key names
 * for reading and writing must be kept in step by hand.
 */
package us.calrivo.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class DeviceInfoRequestJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceInfoRequest>() {
    /**
     * The index order here must match the branches in fromJson: 0 is installation_token, 4 is
     * appsflyer_id and 5 is store_id.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "installation_token",
        "device",
        "application",
        "fcm_token",
        "appsflyer_id",
        "store_id"
    )
    /**
     * Despite its name, this String adapter also serves fcm_token, appsflyer_id and store_id.
     */
    private val instanceIdAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "instanceId"
    )
    /**
     * The nested device object is read and written by Moshi's adapter for DeviceNetworkEntity;
     * this class only requires that it is non-null.
     */
    private val deviceAdapter: JsonAdapter<UnauthorizedSessionRequest.DeviceNetworkEntity> =
        moshi.adapter(
            UnauthorizedSessionRequest.DeviceNetworkEntity::class.java,
            emptySet(), "device"
        )
    /**
     * Same arrangement as deviceAdapter, for the application object.
     */
    private val applicationAdapter: JsonAdapter<UnauthorizedSessionRequest.ApplicationNetworkEntity> =
        moshi.adapter(
            UnauthorizedSessionRequest.ApplicationNetworkEntity::class.java,
            emptySet(), "application"
        )

    override fun fromJson(reader: JsonReader): DeviceInfoRequest {
        // Each local starts null, so after the loop null means the key never appeared or, for
        // fcm_token only, that it held JSON null.
        var instanceId: String? = null
        var device: UnauthorizedSessionRequest.DeviceNetworkEntity? = null
        var application: UnauthorizedSessionRequest.ApplicationNetworkEntity? = null
        var firebaseMessageToken: String? = null
        var appsflyerId: String? = null
        var storeId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Every field except fcm_token is required and non-null, so a null for any other key
                // throws immediately.
                0 -> instanceId =
                    instanceIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "instanceId",
                        "installation_token",
                        reader
                    )
                // If a key repeats, its branch simply overwrites the local, so the last occurrence
                // wins.
                1 -> device = deviceAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "device",
                    "device",
                    reader
                )
                2 -> application =
                    applicationAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "application", "application", reader
                    )
                // No null check here: fcm_token may be absent or JSON null, and
                // firebaseMessageToken stays null either way.
                3 -> firebaseMessageToken = instanceIdAdapter.fromJson(reader)
                4 -> appsflyerId =
                    instanceIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "appsflyerId", "appsflyer_id", reader
                    )
                5 -> storeId =
                    instanceIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "storeId", "store_id", reader
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value keeps the reader on the next key, so
                    // unrecognized fields sent alongside these six do not fail parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked in constructor argument order, so an object missing both
        // device and store_id reports device first.
        return DeviceInfoRequest(
            instanceId = instanceId ?: throw Util.missingProperty(
                "instanceId",
                "installation_token",
                reader
            ),
            device = device ?: throw Util.missingProperty("device", "device", reader),
            application = application ?: throw Util.missingProperty(
                "application",
                "application",
                reader
            ),
            firebaseMessageToken = firebaseMessageToken,
            appsflyerId = appsflyerId ?: throw Util.missingProperty(
                "appsflyerId",
                "appsflyer_id",
                reader
            ),
            storeId = storeId ?: throw Util.missingProperty("storeId", "store_id", reader)
        )
    }

    /**
     * All six keys are always written, in the same order as the options list.
     */
    override fun toJson(writer: JsonWriter, value_: DeviceInfoRequest?) {
        if (value_ == null) {
            // Rejects a null value instead of writing JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("installation_token")
        instanceIdAdapter.toJson(writer, value_.instanceId)
        writer.name("device")
        deviceAdapter.toJson(writer, value_.device)
        writer.name("application")
        applicationAdapter.toJson(writer, value_.application)
        writer.name("fcm_token")
        instanceIdAdapter.toJson(writer, value_.firebaseMessageToken)
        writer.name("appsflyer_id")
        instanceIdAdapter.toJson(writer, value_.appsflyerId)
        writer.name("store_id")
        instanceIdAdapter.toJson(writer, value_.storeId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DeviceInfoRequest)"
}
