/*
 * Navigation direction for the action R.id.action_twoFaEnabledThroughEmailCreationResult, carrying
 * one flag. Equality, hashing and text depend only on isExternalFlow.
 */
package auth.twofa

import androidx.navigation.NavDirections
import us.calrivo.R
import android.os.Bundle

class ActionTwoFaEnabledThroughEmailCreationResult(
    val isExternalFlow: Boolean = false
) : NavDirections {

    override val actionId: Int = R.id.action_twoFaEnabledThroughEmailCreationResult


    override val arguments: Bundle get() {
        // Builds a new Bundle on each read, so edits to one returned Bundle never reach the next
        // read.
        val result = Bundle()
        result.putBoolean("is_external_flow", isExternalFlow)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionTwoFaEnabledThroughEmailCreationResult) return false
        if (isExternalFlow != other.isExternalFlow) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return isExternalFlow.hashCode()
    }

    override fun toString(): String {
        return "ActionTwoFaEnabledThroughEmailCreationResult(isExternalFlow=$isExternalFlow)"
    }
}
