/*
 * Reads the email code-confirmation screen's navigation argument from a Bundle.
 */
package app.verification.email

import android.os.Bundle
import androidx.navigation.NavArgs

data class EmailVerificationCodeConfirmationFragmentArgs(
        val isExternalFlow: Boolean = false
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EmailVerificationCodeConfirmationFragmentArgs {
            // The class loader is set before reading so that class-typed values in the bundle can
            // be resolved.
            bundle.classLoader = EmailVerificationCodeConfirmationFragmentArgs::class.java.classLoader
            val __isExternalFlow : Boolean
            // containsKey tells a missing key apart from a stored false; a missing key falls back
            // to false, matching the constructor default.
            if (bundle.containsKey("is_external_flow")) {
                __isExternalFlow = bundle.getBoolean("is_external_flow")
            } else {
                __isExternalFlow = false
            }
            return EmailVerificationCodeConfirmationFragmentArgs(
                    __isExternalFlow
            )
        }
    }
}
