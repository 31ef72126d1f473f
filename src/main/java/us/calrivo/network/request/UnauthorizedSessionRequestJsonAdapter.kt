/*
 * Converts UnauthorizedSessionRequest to and from a six-key JSON object. fromJson reads keys in
 * any order into nullable locals and passes device and application to the adapters Moshi supplies
 * for the nested entity types. It builds the request after endObject, where each absent required
 * key throws. toJson writes the same key names, so options, the fromJson branches and toJson must
 * be edited together whenever a key changes.
 */
package us.calrivo.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Extends the DeviceInfoRequest key set with "android_drm" at index 5; every field except
 * "fcm_token" is required.
 */
internal class UnauthorizedSessionRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UnauthorizedSessionRequest>() {
    /**
     * Index 5 is android_drm here, so branch 5 in fromJson fills drmKey; moving a name means
     * renumbering the matching branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("installation_token", "device", "application", "fcm_token", "appsflyer_id", "android_drm")
    /**
     * One String adapter serves installation_token, fcm_token, appsflyer_id and android_drm.
     */
    private val instanceIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "instanceId")
    /**
     * device and application are nested objects handled by Moshi's adapters for those types; this
     * class only requires that they are non-null.
     */
    private val deviceAdapter: JsonAdapter<UnauthorizedSessionRequest.DeviceNetworkEntity> =
        moshi.adapter(UnauthorizedSessionRequest.DeviceNetworkEntity::class.java, emptySet(), "device")
    private val applicationAdapter: JsonAdapter<UnauthorizedSessionRequest.ApplicationNetworkEntity> =
        moshi.adapter(UnauthorizedSessionRequest.ApplicationNetworkEntity::class.java, emptySet(), "application")

    override fun fromJson(reader: JsonReader): UnauthorizedSessionRequest {
        var instanceId: String? = null
        var device: UnauthorizedSessionRequest.DeviceNetworkEntity? = null
        var application: UnauthorizedSessionRequest.ApplicationNetworkEntity? = null
        var firebaseMessageToken: String? = null
        var appsflyerId: String? = null
        // drmKey collects the android_drm value and, like the other locals, stays null until its
        // key appears.
        var drmKey: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> instanceId = instanceIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("instanceId", "installation_token", reader)
                // A JSON null for device or application throws immediately, while a missing key is
                // detected only at construction.
                1 -> device = deviceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("device", "device", reader)
                2 -> application = applicationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("application", "application", reader)
                // No null check: fcm_token may be JSON null or missing, and either way
                // firebaseMessageToken stays null.
                3 -> firebaseMessageToken =
                    instanceIdAdapter.fromJson(reader)
                4 -> appsflyerId = instanceIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appsflyerId", "appsflyer_id", reader)
                // The android_drm value maps to drmKey; it is required and non-null like every
                // other field but fcm_token.
                5 -> drmKey = instanceIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("drmKey", "android_drm", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consumes the unknown key's value so the next iteration starts at a name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in argument order, so an object lacking both appsflyer_id and android_drm
        // reports appsflyer_id.
        return UnauthorizedSessionRequest(
            instanceId = instanceId ?: throw Util.missingProperty("instanceId", "installation_token", reader),
            device = device ?: throw Util.missingProperty("device", "device", reader),
            application = application ?: throw Util.missingProperty("application", "application", reader),
            firebaseMessageToken = firebaseMessageToken,
            appsflyerId = appsflyerId ?: throw Util.missingProperty("appsflyerId", "appsflyer_id", reader),
            drmKey = drmKey ?: throw Util.missingProperty("drmKey", "android_drm", reader)
        )
    }

    /**
     * Writes the six keys in options order; a null fcm_token is left out unless the writer
     * serializes nulls.
     */
    override fun toJson(writer: JsonWriter, value_: UnauthorizedSessionRequest?) {
        if (value_ == null) {
            // Refuses a null request instead of writing it as JSON null.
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
        writer.name("android_drm")
        instanceIdAdapter.toJson(writer, value_.drmKey)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UnauthorizedSessionRequest)"
}
