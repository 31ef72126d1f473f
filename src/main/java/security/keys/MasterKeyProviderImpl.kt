/*
 * Provides one cached MasterKey, with a coroutine Mutex so concurrent getKey calls run one at a
 * time and later ones reuse the cached key. getKey returns the cached key, else tries initialize's
 * default AES256_GCM builder, then an explicit KeyGenParameterSpec through createMasterKey; if
 * both fail it logs, waits two seconds and kills its own process. initialize overwrites the cache
 * without the lock, which is how MasterKeyHolder rebuilds the key after a flush.
 */
package security.keys

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.security.crypto.MasterKey
import app.logging.Logger2
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import java.security.KeyStore
import java.util.Calendar

class MasterKeyProviderImpl(
    val context: Context,
    val errorLog: Logger2
) : MasterKeyProvider {

    private var masterKey: MasterKey? = null
    private val lock: Mutex = Mutex()

    override suspend fun getKey(): MasterKey? {
        // Locked before the try so the finally only unlocks a held mutex; returns from inside
        // apply still run the finally.
        lock.lock()
        try {
            masterKey?.apply {
                return this
            }
            // An exception from initialize leaves masterKey null and falls through to
            // createMasterKey.
            try {
                initialize()
            } catch (e: Exception) {
            }

            masterKey?.apply {
                return this
            }

            masterKey = createMasterKey()

            if (masterKey == null) {
                // No usable key could be created; restart the process.
                errorLog.log(IllegalStateException("Keychain corrupted!"))
                delay(2000)
                android.os.Process.killProcess(android.os.Process.myPid())
            }
            return masterKey!!
        }
        finally {
            lock.unlock()
        }
    }

    /**
     * An exception from the builder reaches the caller; getKey swallows it and moves on to
     * createMasterKey.
     */
    override fun initialize() {
        masterKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
    }

    fun createMasterKey(): MasterKey? {
        return try {
            KeyStore.getInstance("AndroidKeyStore").apply {
                load(null)
            }

            KeyGenParameterSpec.Builder(
                "_androidx_security_master_key_",
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            ).apply {
                setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                setKeySize(256)
                setRandomizedEncryptionRequired(true)

                // The key is valid from this moment until ten calendar years later, computed in
                // the default time zone.
                val now = Calendar.getInstance()
                val tenYearsLater = Calendar.getInstance().apply {
                    add(Calendar.YEAR, 10)
                }

                setKeyValidityStart(now.getTime())
                setKeyValidityEnd(tenYearsLater.getTime())
            }.build().let {
                MasterKey.Builder(context).setKeyGenParameterSpec(it).build()
            }
        }
        catch (e: Throwable) {
            // Any Throwable, including keystore loading errors, becomes null, which getKey handles
            // by logging and ending the process.
            null
        }
    }
}
