/*
 * Reads the 2FA result screen's navigation argument from a Bundle.
 */
package app.verification.twofa

import android.os.Bundle
import androidx.navigation.NavArgs

data class TwoFAResultFragmentArgs(
        val isExternalFlow: Boolean = false
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TwoFAResultFragmentArgs {
            // The class loader is set before reading so that class-typed values in the bundle can
            // be resolved.
            bundle.classLoader = TwoFAResultFragmentArgs::class.java.classLoader
            val __isExternalFlow : Boolean
            // A missing key gives false, the same as the constructor default, so a bundle without
            // this key behaves like a default-constructed instance.
            if (bundle.containsKey("is_external_flow")) {
                __isExternalFlow = bundle.getBoolean("is_external_flow")
            } else {
                __isExternalFlow = false
            }
            return TwoFAResultFragmentArgs(
                    __isExternalFlow
            )
        }
    }
}
