/*
 * Derives a device ID by hashing the Widevine DRM device unique ID with SHA-256 and appending the
 * result of another SuspendCall. The ID is cached in memory and in preferences under DRM_ID. On
 * failure a random UUID is stored instead, so later calls reuse it rather than retrying.
 */
package analytics.instanceid

import android.media.MediaDrm
import app.api2.SuspendCall
import app.logging.Logger2
import app.prefs2.InstanceIdPreference
import java.security.MessageDigest
import java.util.UUID

class DrmDeviceIdProvider(
    private val errorLog: Logger2,
    private val instanceIdPrefs: InstanceIdPreference,
    private val deviceFingerprintId: SuspendCall,
) : SuspendCall {

    /**
     * Read once at construction; an empty value means no ID has been stored yet.
     */
    private var cachedId = instanceIdPrefs.prefs.getString("DRM_ID", "") ?: ""

    override suspend fun execute(): Any? {
        // The id has the format: sha256(drm device unique id) + "_" + device fingerprint id
        if (cachedId.isNotEmpty()) return cachedId

        var mediaDrm: MediaDrm? = null
        try {
            mediaDrm = MediaDrm(WIDEVINE_UUID)
            val uniqueId = mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID)
            val digest = MessageDigest.getInstance("SHA-256")
            val fingerprintId = deviceFingerprintId.execute() as String
            digest.update(uniqueId)
            cachedId = digest.digest().joinToString("") { "%02x".format(it) } + "_" + fingerprintId

            instanceIdPrefs.prefs.edit().putString("DRM_ID", cachedId).apply()
        } catch (ex: Exception) {
            errorLog.log(ex)
            cachedId = UUID.randomUUID().toString()

            instanceIdPrefs.prefs.edit().putString("DRM_ID", cachedId).apply()
        } finally {
            // Releases the MediaDrm on both paths; it stays null if the constructor threw.
            mediaDrm?.release()
        }

        return cachedId
    }

    companion object {
        val WIDEVINE_UUID = UUID(
            -0x121074568629b532L,
            -0x5c37d8232ae2de13L
        )
    }
}
