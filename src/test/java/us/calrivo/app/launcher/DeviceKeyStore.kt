/*
 * Registers a security provider named "AndroidKeyStore" whose KeyStore, AES KeyGenerator and RSA
 * KeyPairGenerator all share two process-wide maps. A generator takes the alias from a
 * KeyGenParameterSpec, makes the key with the JVM's own provider and writes it under that alias,
 * and the Store reads the same maps. Entries outlive a test, because nothing but deleteEntry
 * removes them.
 */
package us.calrivo.app.launcher

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.PublicKey
import java.security.KeyStoreException
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * The device's "AndroidKeyStore", which a phone has and Robolectric lacks: secret keys made on request under an
 * alias and kept for the process. The app's encrypted preferences, database passphrase and files ask it for
 * their master keys; the keys themselves are plain AES keys of the JVM.
 */
object DeviceKeyStore {
    /**
     * Maps each alias to its secret or private key. Both generators and engineSetKeyEntry write
     * here, and a ConcurrentHashMap lets threads share it without extra locking.
     */
    private val keys = ConcurrentHashMap<String, Key>()
    /**
     * Only RSA aliases get an entry here.
     */
    private val certificates = ConcurrentHashMap<String, Certificate>()

    fun install() {
        // The lookup by name makes repeated installs add the provider only once.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreProvider())
    }

    class AndroidKeyStoreProvider : Provider("AndroidKeyStore", "1.0", "the device key store, in memory") {
        init {
            // The security framework maps "Type.Algorithm" to a class name and builds that class
            // by reflection, so each class needs a public no-argument constructor.
            put("KeyStore.AndroidKeyStore", Store::class.java.name)
            put("KeyGenerator.AES", AesKeyGenerator::class.java.name)
            put("KeyPairGenerator.RSA", RsaKeyPairGenerator::class.java.name)
        }
    }

    class Store : KeyStoreSpi() {
        /**
         * The password is ignored, and an unknown alias gives null.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = certificates[alias]
        /**
         * The date is the time of the query, not of generation.
         */
        override fun engineGetCreationDate(alias: String): Date? = if (keys.containsKey(alias)) Date() else null
        /**
         * The chain is ignored, so an imported private key gets no certificate.
         */
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            keys[alias] = key
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw KeyStoreException("only generated keys are kept")
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) =
            throw KeyStoreException("certificates are not kept")
        override fun engineDeleteEntry(alias: String) {
            // Removing both keeps an RSA alias from leaving its certificate behind; an unknown
            // alias changes nothing.
            keys.remove(alias)
            certificates.remove(alias)
        }
        /**
         * The aliases are copied, so later changes to the map don't affect the enumeration.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String): Boolean = keys.containsKey(alias)
        override fun engineSize(): Int = keys.size
        override fun engineIsKeyEntry(alias: String): Boolean = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        /**
         * There is nothing to read, so KeyStore.load(null), which callers must make before any
         * other use, always succeeds.
         */
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
    }

    /** Makes an AES key of the spec's size and keeps it under the spec's alias. */
    class AesKeyGenerator : KeyGeneratorSpi() {
        /**
         * The alias stays null until init receives a spec; without one, the key is returned but
         * not kept.
         */
        private var alias: String? = null
        /**
         * A spec without a positive size leaves this at 256 bits.
         */
        private var size = 256

        override fun engineInit(random: SecureRandom?) = Unit
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // Any parameter type other than KeyGenParameterSpec throws ClassCastException.
            val spec = params as KeyGenParameterSpec
            alias = spec.keystoreAlias
            if (spec.keySize > 0) size = spec.keySize
        }
        override fun engineInit(keysize: Int, random: SecureRandom?) {
            size = keysize
        }
        override fun engineGenerateKey(): SecretKey {
            // Naming SunJCE keeps the lookup from resolving to this provider's own AES generator.
            // A size of 256 gives a 32-byte key.
            val key = KeyGenerator.getInstance("AES", "SunJCE").apply { init(size) }.generateKey()
            // Generating again under the same alias replaces the kept key.
            alias?.let { keys[it] = key }
            return key
        }
    }

    /** Makes an RSA key pair under the spec's alias: the private key kept, the public one in its certificate. */
    class RsaKeyPairGenerator : KeyPairGeneratorSpi() {
        private var alias: String? = null
        private var size = 2048

        override fun initialize(keysize: Int, random: SecureRandom?) {
            size = keysize
        }
        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
            val spec = params as KeyGenParameterSpec
            alias = spec.keystoreAlias
            if (spec.keySize > 0) size = spec.keySize
        }
        override fun generateKeyPair(): KeyPair {
            // Naming SunRsaSign keeps the lookup away from this provider's own RSA generator.
            val pair = KeyPairGenerator.getInstance("RSA", "SunRsaSign").apply { initialize(size) }.generateKeyPair()
            // The public key is recovered through getCertificate(alias).publicKey.
            alias?.let { keys[it] = pair.private; certificates[it] = KeyCertificate(pair.public) }
            return pair
        }
    }

    /** A certificate that only carries its public key, as the key store hands it out. */
    class KeyCertificate(private val key: PublicKey) : Certificate("X.509") {
        /**
         * This returns the public key's own encoding, not a certificate's.
         */
        override fun getEncoded(): ByteArray = key.encoded
        override fun verify(key: PublicKey) = Unit
        override fun verify(key: PublicKey, sigProvider: String) = Unit
        /**
         * For example, an RSA key gives "certificate of RSA key".
         */
        override fun toString() = "certificate of ${key.algorithm} key"
        override fun getPublicKey(): PublicKey = key
    }
}
