/*
 * Holds the create-password screen's navigation arguments: a required VerificationMethod and an
 * optional external-flow flag. fromBundle first checks that VerificationMethod is a type a Bundle
 * can hold. It then reads the method as a non-null value, and after that reads is_external_flow
 * with a false default. equals requires the same runtime class before comparing both fields, and
 * hashCode combines them in the same order.
 */
package auth.twofa

import androidx.navigation.NavArgs
import android.os.Bundle
import android.os.Parcelable
import us.calrivo.entity.verification.VerificationMethod
import java.io.Serializable

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class TwoFaCreatePasswordFragmentArgs(
    val verificationMethod: VerificationMethod,
    val isExternalFlow: Boolean
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TwoFaCreatePasswordFragmentArgs {
            bundle.classLoader = TwoFaCreatePasswordFragmentArgs::class.java.classLoader
            val __verificationMethod: VerificationMethod?
            if (bundle.containsKey("verification_method")) {
                // Guards the cast below. A type that is neither Parcelable nor Serializable cannot
                // come out of a Bundle, so it fails early with UnsupportedOperationException;
                // enums pass because they are Serializable.
                if (!Parcelable::class.java.isAssignableFrom(VerificationMethod::class.java) &&
                    !Serializable::class.java.isAssignableFrom(VerificationMethod::class.java)
                ) {
                    throw UnsupportedOperationException(
                        VerificationMethod::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // Reads with the deprecated untyped Bundle.get, which the Suppress annotation
                // silences. A value of the wrong type stored under this key fails here with
                // ClassCastException.
                __verificationMethod = bundle.get("verification_method") as VerificationMethod?
                if (__verificationMethod == null) {
                    throw IllegalArgumentException(
                        "Argument \"verification_method\" is marked as non-null but was passed a null value."
                    )
                }
            } else {
                throw IllegalArgumentException(
                    "Required argument \"verification_method\" is missing and does not have an android:defaultValue"
                )
            }
            // The required argument is validated first here, unlike EnterEmailCodeFragmentArgs, so
            // a missing method fails before the flag is read.
            val __isExternalFlow = if (bundle.containsKey("is_external_flow")) {
                bundle.getBoolean("is_external_flow")
            } else {
                false
            }
            return TwoFaCreatePasswordFragmentArgs(__verificationMethod, __isExternalFlow)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as TwoFaCreatePasswordFragmentArgs

        if (verificationMethod != other.verificationMethod) return false
        if (isExternalFlow != other.isExternalFlow) return false

        return true
    }

    override fun hashCode(): Int {
        var result = verificationMethod.hashCode()
        result = 31 * result + isExternalFlow.hashCode()
        return result
    }

    override fun toString(): String {
        return "TwoFACreatePasswordFragmentArgs(verificationMethod=$verificationMethod, isExternalFlow=$isExternalFlow)"
    }
}
