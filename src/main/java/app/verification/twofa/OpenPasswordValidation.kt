/*
 * Navigation action with two boolean arguments, both false by default. actionId returns the stored
 * twoFALoadingScreen id, and arguments writes both flags into a new Bundle.
 */
package app.verification.twofa

import android.os.Bundle
import androidx.navigation.NavDirections
import us.calrivo.R

data class OpenPasswordValidation(
        val isExternalFlow : Boolean = false,
        val editMode : Boolean = false
) : NavDirections {
    private val layoutId : Int = R.id.twoFALoadingScreen

    override val actionId: Int get() {
        return layoutId
    }

    override val arguments: Bundle get() {
        val result = Bundle()
        // This key matches the one TwoFAResultFragmentArgs reads.
        result.putBoolean("is_external_flow", isExternalFlow)
        result.putBoolean("edit_mode", editMode)
        return result
    }
}
