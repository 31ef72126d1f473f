/*
 * Manages an RSA signing key pair in the Android keystore and registers its public key with the
 * server. getSigningKey creates the pair under the alias when it is missing and returns the public
 * key as Base64 of a PEM text. saveSigningKey posts such a key with the 2FA ID header.
 */
package pincode.data

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import app.pincode.domain.SigningKeysRepository
import app.pincode2.PincodeApi
import apiprocessor.ApiResultProcessor
import apiprocessor.ErrorSignatureFromKey
import java.security.KeyPairGenerator
import java.security.KeyStore
import app.data.KeysManager
import ui.state.RequestHeaders
import us.calrivo.network.api.pincode.CreatePinBody
import us.calrivo.pincode.domain.InvalidKeyException

internal class SigningKeysRepositoryImpl(
    private val pinCodeApi: PincodeApi,
    private val apiResultProcessor: ApiResultProcessor,
    private val keysManager: KeysManager,
    private val httpHeaders: RequestHeaders
) : SigningKeysRepository {

    override fun getSigningKey(alias: String): String {
        val ks: KeyStore = KeyStore.getInstance("AndroidKeyStore")
        ks.load(null)
        // Generation runs only when the alias is absent, so later calls return the same public
        // key.
        if (!ks.containsAlias(alias)) {
            val keyPairGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")

            val spec = KeyGenParameterSpec.Builder(
                alias,
                KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY
            ).apply {
                setDigests(KeyProperties.DIGEST_SHA256)
                // SHA-256 with PKCS#1 padding is what a SHA256withRSA signature, as in
                // KeystoreDataSigner, needs from this key.
                setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                setKeySize(2048)
            }.build()

            keyPairGenerator.initialize(spec)
            keyPairGenerator.genKeyPair()
        }
        // Public key wrapped in PEM markers, then Base64-encoded as a whole
        return KeyStore.getInstance("AndroidKeyStore").run {
            load(null)
            val publicKey = getCertificate(alias).publicKey
            val encodedKey = Base64.encodeToString(publicKey.encoded, Base64.DEFAULT)
            // Joining the 64-character chunks with an empty separator gives back the same text.
            // Its line breaks come from Base64.DEFAULT, which wraps lines and ends with a newline
            // before the END marker.
            encodedKey.chunked(64).joinToString(
                separator = "",
                prefix = "-----BEGIN PUBLIC KEY-----\n",
                postfix = "-----END PUBLIC KEY-----\n"
            ).toByteArray().let { Base64.encodeToString(it, Base64.DEFAULT) }
        }
    }

    override suspend fun saveSigningKey(publicKey: String, twoFaId: String) {
        val res = pinCodeApi.createPincodeKey(
            mapOf(
                httpHeaders.twoFaIdHeaderName to twoFaId
            ), CreatePinBody(
                publicKey
            )
        )
        // A 403 with message authorization.2fa.invalid_key becomes InvalidKeyException.
        apiResultProcessor.processWithSignatures(res, listOf(
                ErrorSignatureFromKey(
                    httpCode = 403,
                    errorsMessageToException = mapOf(
                        "authorization.2fa.invalid_key" to InvalidKeyException()
                    )
                )
            )
        )
    }
}
