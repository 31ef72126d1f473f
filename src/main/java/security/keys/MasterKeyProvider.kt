package security.keys

import androidx.security.crypto.MasterKey

interface MasterKeyProvider {
    /**
     * Returns null when no key can be provided.
     */
    suspend fun getKey(): MasterKey?
    fun initialize()
}
