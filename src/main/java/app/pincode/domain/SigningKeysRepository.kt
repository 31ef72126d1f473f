/*
 * Reads an owner's signing key and saves a key under a PIN string.
 */
package app.pincode.domain

interface SigningKeysRepository {
    fun getSigningKey(owner: String): String
    suspend fun saveSigningKey(signingKey: String, pinCode: String)
}
