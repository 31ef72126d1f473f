/*
 * Derives an scrypt key from the input and salt using the cost settings in ScryptParams, and
 * returns it as a lowercase hex string. Encoding or crypto failures are logged and then rethrown
 * as ScryptHashCalculateException.
 */
package social.auth.data

import app.auth.entity.ScryptParams
import app.logging.Logger2
import com.lambdaworks.crypto.SCrypt
import java.io.UnsupportedEncodingException
import java.security.GeneralSecurityException
import us.calrivo.auth.domain.entity.ScryptHashCalculateException
import app.social.Formatter2

internal class ScryptHashCalculator(
    private val errorLog: Logger2,
) : Formatter2 {
    override fun format(params: ScryptParams) =
        try {
            // Kotlin's toByteArray() encodes the input and salt as UTF-8.
            SCrypt.scrypt(
                params.input.toByteArray(),
                params.salt.toByteArray(),
                params.cpuCost,
                params.memoryCost,
                params.parallelization,
                params.dkLen,
            ).bytesToHex()
        } catch (e: UnsupportedEncodingException) {
            errorLog.log(e)
            throw ScryptHashCalculateException()
        } catch (e: GeneralSecurityException) {
            errorLog.log(e)
            throw ScryptHashCalculateException()
        }

    private fun ByteArray.bytesToHex(): String {
        val sb = StringBuilder(2 * size)
        for (b in this) {
            // Masking with 0xff maps negative bytes into 0..255, so -1 becomes 255 and prints as
            // ff. A single hex digit gets a leading zero, so 10 prints as 0a and every byte takes
            // two characters.
            val value = b.toInt() and 0xff
            var hexStr = Integer.toHexString(value)
            if (hexStr.length == 1) sb.append('0')
            sb.append(hexStr)
        }
        return sb.toString()
    }
}
