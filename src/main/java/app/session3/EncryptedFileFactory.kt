/*
 * Builds Jetpack Security encrypted files from a master key, retrying once after a failure. When
 * building fails, create logs the error, calls the key retriever's getKey, then builds again. A
 * second failure is thrown to the caller.
 */
package app.session3

import android.content.Context
import androidx.security.crypto.EncryptedFile
import androidx.security.crypto.MasterKey
import app.logging.Logger2
import java.io.File
import security.keys.KeyRetriever
import security.keys.MasterKeyProvider
import us.calrivo.core.preferences.MasterKeyInitError

class EncryptedFileFactory(
    val errorLog: Logger2,
    val appDataRepository: KeyRetriever,
    val masterKeyProvider: MasterKeyProvider,
    val context: Context
) {

    suspend fun create(file: File): EncryptedFile {
        return try {
            createInternal(file)
        } catch (e: Exception) {
            errorLog.log(MasterKeyInitError(e))
            appDataRepository.getKey()
            createInternal(file)
        }
    }

    suspend fun createInternal(file: File): EncryptedFile {
        // A null key throws here, which create treats like any other failure.
        val key: MasterKey = masterKeyProvider.getKey()!!
        return EncryptedFile.Builder(
            context.applicationContext,
            file,
            key,
            EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB
        ).build()
    }
}
