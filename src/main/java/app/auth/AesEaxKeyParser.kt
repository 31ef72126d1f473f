/*
 * Parses a serialized key record into a key object after checking its type URL, version, key size
 * and IV size, and also holds small static helpers called from Compose code. Each check throws
 * before the builder is touched, so a returned key has passed every check. The same class also
 * answers a context-based call with the app's minimum SDK level as text.
 */
package app.auth

import android.content.Context
import android.content.pm.ApplicationInfo
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.util.ArrayList
import kotlin.jvm.internal.Intrinsics

class AesEaxKeyParser : i8.b_2.a_2, b3.j_2.a_2, t9.f_2.a_2 {

    override fun b(context: Context): String {
        val applicationInfo: ApplicationInfo? = context.applicationInfo
        // Gives the minimum SDK level as a decimal string, so 26 becomes "26", or an empty string
        // when the context has no application info.
        return if (applicationInfo != null) applicationInfo.minSdkVersion.toString() else ""
    }

    @Throws(GeneralSecurityException::class)
    override fun c(serialization: i8.s_2): C3.b_2 {
        val access = c8.n_2.a
        // The type URL check sits outside the try block, so a mismatch surfaces as
        // IllegalArgumentException rather than GeneralSecurityException.
        if (!serialization.a.equals("type.googleapis.com/google.crypto.tink.AesEaxKey")) {
            throw IllegalArgumentException("Wrong type URL in call to AesEaxParameters.parseParameters")
        }
        try {
            val protoKey = n8.l_2.J(serialization.c, com.google.crypto.tink.shaded.protobuf.n_2.a())
            if (protoKey.H() != 0) {
                throw GeneralSecurityException("Only version 0 keys are accepted")
            }
            val keySize = protoKey.F().size()
            // Sizes are in bytes: a 24-byte key passes, while a 20-byte key throws
            // InvalidAlgorithmParameterException.
            if (keySize != 16 && keySize != 24 && keySize != 32) {
                throw InvalidAlgorithmParameterException(
                    String.format(
                        "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                        keySize
                    )
                )
            }
            val ivSize = protoKey.G().E()
            if (ivSize != 12 && ivSize != 16) {
                throw GeneralSecurityException(
                    String.format("Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes", ivSize)
                )
            }
            val variant = d8.l_2.a(serialization.e)
            // A 32-byte key with a 12-byte IV gives parameters built from (32, 12, 16, variant);
            // the third value is fixed whatever the input.
            val parameters = d8.k_2(keySize, ivSize, 16, variant)
            val builder = d8.h_2.a_2()
            builder.b = null
            builder.c = null
            builder.a = parameters
            builder.b = q8.b_2.a(protoKey.F().y(), access)
            builder.c = serialization.f
            return builder.a()
        } catch (e: InvalidProtocolBufferException) {
            throw GeneralSecurityException("Parsing AesEaxcKey failed")
        }
    }

    override fun invoke(o: Any?) {
        o as i3.b_2
    }

    companion object {
        @JvmStatic
        fun concat(first: String, second: String): String {
            return StringBuilder(first).append(second).toString()
        }

        @JvmStatic
        fun endGroupsAndPair(
            composer: M0.m_2,
            firstFlag: Boolean,
            secondFlag: Boolean,
            key: String,
            value: Z0.e_2.b_2,
        ): Pair<String, Z0.e_2.b_2> {
            // The two flags go to the composer in argument order before the key and value are
            // returned as a pair.
            composer.T(firstFlag)
            composer.T(secondFlag)
            return Pair(key, value)
        }

        @JvmStatic
        fun startModifierGroup(number: Number, modifier: Modifier?, parameterName: String, composer: Composer, key: Int) {
            number.toInt()
            // Throws when modifier is null, naming parameterName in the error, so no replace group
            // is started for a null receiver.
            Intrinsics.checkNotNullParameter(modifier, parameterName)
            composer.startReplaceGroup(key)
        }

        @JvmStatic
        fun addEntries(firstValue: String, firstKey: String, list: ArrayList<Any?>, secondValue: String, secondKey: String) {
            // Each entry is built key first, and the first pair is appended before the second.
            list.add(ya.s_2.a(firstKey, firstValue))
            list.add(ya.s_2.a(secondKey, secondValue))
        }
    }
}
