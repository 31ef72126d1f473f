/*
 * Signs DataSigner.Data as JSON with the keystore RSA private key stored under userId, and returns
 * the SHA256withRSA signature as unwrapped Base64.
 */
package pincode.data

import app.data.KeysManager
import android.util.Base64
import java.security.KeyStore
import java.security.PrivateKey
import java.security.Signature
import serialization.json.JsonConverter
import us.calrivo.network.interceptor.pin.DataSigner

class KeystoreDataSigner(
    private val keysManager: KeysManager,
    private val jsonSerializer: JsonConverter,
) : DataSigner {

    override fun sign(data: DataSigner.Data, userId: String): String {
        val json = jsonSerializer.encode(
            DataSigner.Data::class,
            data
        ).replace("\\", "").toByteArray()
        val ks: KeyStore = KeyStore.getInstance("AndroidKeyStore")
        ks.load(null)
        // If no key exists under userId, getKey returns null and this cast throws.
        val key = ks.getKey(userId, null) as PrivateKey

        val sign = Signature.getInstance("SHA256withRSA")
        sign.initSign(key)
        sign.update(json)
        return Base64.encodeToString(sign.sign(), Base64.NO_WRAP)
    }
}
