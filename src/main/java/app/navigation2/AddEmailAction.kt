package app.navigation2

import us.calrivo.app.R
import android.os.Bundle
import androidx.navigation.NavDirections

/**
 * Directions to the add-email screen (the nav graph's global action); the two flags are that
 * screen's arguments.
 */
public data class AddEmailAction(
  public val isExternalFlow: Boolean,
  public val isTwoFa: Boolean,
) : NavDirections {
  public override val actionId: Int
    get() = R.id.action_global_addEmail

  public override val arguments: Bundle
    get() {
      val result = Bundle()
      // The keys are the argument names AddEmailFragmentArgs reads.
      result.putBoolean("is_external_flow", this.isExternalFlow)
      result.putBoolean("is_two_fa", this.isTwoFa)
      return result
    }
}
