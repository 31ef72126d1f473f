/*
 * Navigation direction for R.id.actionTwoFaEnabledThroughEmailResult that carries only
 * isExternalFlow, which also drives equality, hashing and toString.
 */
package auth.twofa

import androidx.navigation.NavDirections
import us.calrivo.R
import android.os.Bundle

class ActionTwoFaEnabledThroughEmailResult(
    val isExternalFlow: Boolean = false
) : NavDirections {

    override val actionId: Int = R.id.actionTwoFaEnabledThroughEmailResult


    override val arguments: Bundle get() {
        val result = Bundle()
        // Uses the same key that both fragment args classes read with a false default, so omitting
        // it is equivalent to passing false.
        result.putBoolean("is_external_flow", isExternalFlow)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionTwoFaEnabledThroughEmailResult) return false
        if (isExternalFlow != other.isExternalFlow) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return isExternalFlow.hashCode()
    }

    override fun toString(): String {
        return "ActionTwoFaEnabledThroughEmailResult(isExternalFlow=$isExternalFlow)"
    }
}
