/*
 * Holds the email-code screen's navigation arguments and rebuilds them from a Bundle. fromBundle
 * reads is_external_flow and is_two_fa, defaulting each to false when the key is absent. It
 * requires a non-null email string and throws IllegalArgumentException otherwise. equals, hashCode
 * and toString all cover the same three fields.
 */
package auth.emailcode

import androidx.navigation.NavArgs
import android.os.Bundle

class EnterEmailCodeFragmentArgs(
    val email: String,
    val isExternalFlow: Boolean,
    val isTwoFa: Boolean
) : NavArgs {
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EnterEmailCodeFragmentArgs {
            // Sets the class loader before any read, so unparcelling uses this class's loader.
            bundle.classLoader = EnterEmailCodeFragmentArgs::class.java.classLoader
            val __email : String?
            val __isExternalFlow : Boolean
            __isExternalFlow = if (bundle.containsKey("is_external_flow")) {
                bundle.getBoolean("is_external_flow")
            } else {
                // An absent key means false, so a bundle holding only email gives
                // isExternalFlow=false and isTwoFa=false.
                false
            }
            val __isTwoFa : Boolean
            __isTwoFa = if (bundle.containsKey("is_two_fa")) {
                bundle.getBoolean("is_two_fa")
            } else {
                false
            }
            // Email is checked after the flags. A present key that holds null fails just like a
            // missing key, but with a different message.
            if (bundle.containsKey("email")) {
                __email = bundle.getString("email")
                if (__email == null) {
                    throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
            }
            return EnterEmailCodeFragmentArgs(__email, __isExternalFlow, __isTwoFa)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EnterEmailCodeFragmentArgs) return false
        if (email != other.email) {
            return false
        }
        if (isExternalFlow != other.isExternalFlow) {
            return false
        }
        if (isTwoFa != other.isTwoFa) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Uses a 31-multiplier hash over email and then the two flags in field order, which
        // matches the fields equals compares.
        var result = email.hashCode()
        result = 31 * result + isExternalFlow.hashCode()
        result = 31 * result + isTwoFa.hashCode()
        return result
    }

    override fun toString(): String {
        return buildString {
            append("EnterEmailCodeFragmentArgs(")
            append("email=$email")
            append(", ")
            append("isExternalFlow=$isExternalFlow")
            append(", ")
            append("isTwoFa=$isTwoFa")
            append(")")
        }
    }
}
