/*
 * Navigation action to the email code screen. Each read of arguments puts the email and both flow
 * flags into a new Bundle under fixed keys.
 */
package app.auth3

import androidx.navigation.NavDirections
import us.calrivo.R
import android.os.Bundle

public data class ActionToAddEmailCode(
  val email: String,
  val isExternalFlow: Boolean,
  val isTwoFa: Boolean
) : NavDirections {
  public override val actionId: Int = R.id.action_to_add_email_code

  public override val arguments: Bundle
    get() {
      val result = Bundle()
      result.putBoolean("is_external_flow", isExternalFlow)
      result.putBoolean("is_two_fa", isTwoFa)
      result.putString("email", email)
      return result
    }
}
