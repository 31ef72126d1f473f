/*
 * Opens one encrypted preferences file, pin_code.crypto. Its keys and values are encrypted under
 * an AES-256-GCM master key that the platform keystore holds.
 */
package pincode.data

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.logging.Logger2
import app.data.AppDataRepository
import kotlinx.coroutines.runBlocking

class EncryptedPinCodeStorage(
    private val context: Context,
    private val errorLog: Logger2,
    private val appDataRepository: AppDataRepository,
) {

    /**
     * This is a synchronized lazy, so the first .value read runs this block once and later reads
     * get the same instance.
     */
    val encryptedPrefs = lazy {
        // Blocks the reading thread until the load returns, before the file is opened.
        runBlocking { appDataRepository.load() }
        createEncryptedPrefs()
    }

    private fun createEncryptedPrefs(): SharedPreferences {
        return EncryptedSharedPreferences.create(
            context,
            "pin_code.crypto",
            MasterKey.Builder(context).apply {
                setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            }.build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }
}
