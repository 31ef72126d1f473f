package security.keys

import androidx.security.crypto.MasterKey

/** Also the key retriever that the encrypted file factory asks once more after a failed attempt. */
interface MasterKeyProvider : KeyRetriever {
    /**
     * Returns null when no key can be provided.
     */
    override suspend fun getKey(): MasterKey?
    fun initialize()
}
