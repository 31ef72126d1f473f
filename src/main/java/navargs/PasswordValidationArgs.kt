package navargs

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Navigation arguments of the two-factor password check: whether the flow was entered from
 * outside the settings, and whether it edits an existing PIN. Both default to false when absent
 * from the bundle; they are handed on unchanged to the PIN setup screen.
 */
data class PasswordValidationArgs(
    val isExternalFlow: Boolean = false,
    val editMode: Boolean = false,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PasswordValidationArgs {
            bundle.classLoader = PasswordValidationArgs::class.java.classLoader
            return PasswordValidationArgs(
                isExternalFlow = bundle.getBoolean("is_external_flow", false),
                editMode = bundle.getBoolean("edit_mode", false),
            )
        }
    }
}
