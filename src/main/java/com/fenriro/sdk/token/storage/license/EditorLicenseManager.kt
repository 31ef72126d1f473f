/*
 * Holds the editor license once it has been loaded. initialize loads the native library, passes
 * the token to CppProxy, decodes the returned bytes, parses them as JSON into an EditorLicense and
 * stores it. A Mutex serializes initialize and doWhenInitialized, so callbacks queued earlier run
 * once, in queue order, right after the license is stored. The feature and expiry checks read
 * license directly and throw if initialize has not succeeded.
 */
package com.fenriro.sdk.token.storage.license

import android.util.Log
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONException
import org.json.JSONObject
import serializer.LicenseJsonParser
import java.nio.charset.CharacterCodingException
import java.util.Date

object EditorLicenseManager {

    private val mutex = Mutex()

    lateinit var license: EditorLicense
        private set

    // Callbacks waiting for the license to be initialized
    @Volatile
    private var initializers: List<suspend (EditorLicense) -> Unit> = emptyList()

    @JvmStatic
    fun isFeatureAvailable(featureId: Long): Boolean {
        return license.postProcessingEffects.contains(featureId)
    }

    @JvmStatic
    fun isExpired(): Boolean {
        val now = Date()
        // No time-bomb info means the license never expires. Otherwise only instants strictly
        // before begin or after end count as expired, so both boundary instants are still valid.
        return license.timeBombInfo?.let { timeBombInfo ->
            now < timeBombInfo.begin || now > timeBombInfo.end
        } ?: false
    }

    fun isInitialized() = this::license.isInitialized

    suspend fun doWhenInitialized(callback: suspend (EditorLicense) -> Unit) {
        // Checking and queueing under initialize's lock means no callback is missed between
        // storing the license and draining the queue. A callback run here or from initialize holds
        // that non-reentrant lock, so it must not call doWhenInitialized or initialize.
        mutex.withLock {
            if (isInitialized()) {
                callback(license)
            } else {
                initializers = initializers + callback
            }
        }
    }

    suspend fun initialize(token: String) {
        mutex.withLock {
            if (!isInitialized()) {
                Log.d(TAG, "Init license")
                System.loadLibrary("native-token-storage-sdk")
                CppProxy.initialize(token)
                val token = decodeToken(CppProxy.getRawValue())
                Log.d(TAG, "Raw token json: $token")
                // A JSONException and a null result from the parser both end in the thrown Error.
                val editorLicense = try {
                    LicenseJsonParser.parse(JSONObject(token))
                } catch (e: JSONException) {
                    Log.w("LicenseJsonSerializer", e)
                    null
                } ?: throw Error("The token is not compatible with Fenriro Video Editor SDK")
                Log.d(TAG, "Result licence: $editorLicense")
                // The license is assigned only after parsing and this check pass, so any failure
                // leaves the manager uninitialized and queued callbacks still waiting.
                require(editorLicense.isPlatformSupported) {
                    "License does not include this platform"
                }
                license = editorLicense
                initializers.forEach {
                    it(editorLicense)
                }
                initializers = emptyList()
            }
        }
    }

    @JvmStatic
    fun decodeToken(token: ByteArray): String {
        return try {
            // Strict UTF-8 is tried first; ISO-8859-1 maps every byte to one character, so the
            // fallback cannot fail.
            token.decodeToString(throwOnInvalidSequence = true)
        } catch (e: CharacterCodingException) {
            Log.w(TAG, "Not the correct UTF-8 charset, the StandardCharsets.ISO_8859_1 will be applied")
            String(token, Charsets.ISO_8859_1)
        }
    }

    object CppProxy {

        external fun initialize(token: String?)

        external fun getRawValue(): ByteArray
    }

    private const val TAG = "EditorLicenseManager"
}
