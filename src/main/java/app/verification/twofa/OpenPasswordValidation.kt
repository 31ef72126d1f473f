package app.verification.twofa

import android.os.Bundle
import androidx.navigation.NavDirections

data class OpenPasswordValidation(
        val isExternalFlow : Boolean = false,
        val editMode : Boolean = false
) : NavDirections {
    /**
     * The action id is fixed, whatever the flag values are.
     */
    private val layoutId : Int = R.id.twoFALoadingScreen

    override fun getActionId(): Int {
        return layoutId
    }

    /**
     * Both flags are written even when false, so the receiver always finds both keys.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putBoolean("is_external_flow", isExternalFlow)
        result.putBoolean("edit_mode", editMode)
        return result
    }
}
