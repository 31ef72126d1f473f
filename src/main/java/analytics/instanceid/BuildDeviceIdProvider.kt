/*
 * Builds a device ID from the lengths of Build fields plus ANDROID_ID and hashes it with MD5 into
 * uppercase hex. Any exception is logged and a random UUID is returned instead, so that fallback
 * value changes on every call.
 */
package analytics.instanceid

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import app.api2.SuspendCall
import app.logging.Logger2
import java.security.MessageDigest
import java.util.Locale
import java.util.UUID

class BuildDeviceIdProvider(
    private val context: Context,
    private val errorLog: Logger2,
) : SuspendCall {

    @SuppressLint("HardwareIds")
    override suspend fun execute(): Any? {
        return try {
            // After the fixed prefix "35", each Build string adds one digit, its length mod 10;
            // for example a MODEL of length 13 adds "3", giving 15 characters in all.
            val m_szDevIDShort = "35" + Build.BOARD.length % 10 + Build.BRAND.length % 10 +
                Build.CPU_ABI.length % 10 + Build.DEVICE.length % 10 +
                Build.DISPLAY.length % 10 + Build.HOST.length % 10 + Build.ID.length % 10 +
                Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 +
                Build.PRODUCT.length % 10 + Build.TAGS.length % 10 + Build.TYPE.length % 10 +
                Build.USER.length % 10
            val m_szAndroidID = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
            val m_szLongID = m_szDevIDShort + m_szAndroidID
            val digest = MessageDigest.getInstance("MD5")
            digest.update(m_szLongID.toByteArray(), 0, m_szLongID.length)
            val hash = digest.digest()
            val m_szUniqueID = StringBuilder()
            for (b in hash) {
                // Masking with 0xFF turns the signed byte into 0..255, and values up to 0xF get a
                // leading zero so each byte yields exactly two hex digits, e.g. 10 becomes "0a".
                val i = b.toInt() and 0xFF
                if (i <= 0xF) m_szUniqueID.append("0")
                m_szUniqueID.append(Integer.toHexString(i))
            }
            // Uppercasing with Locale.ROOT keeps the hex digits the same whatever the device
            // locale is.
            m_szUniqueID.toString().uppercase(Locale.ROOT)
        } catch (ex: Exception) {
            errorLog.log(ex)
            // If there is an exception, we always generate a new unique Id for each call
            UUID.randomUUID().toString()
        }
    }
}
