/*
 * Carries the three values needed to follow the add-pin action, writing them into a Bundle under
 * fixed keys that the destination reads back.
 */
package app.navigation2

import us.calrivo.app.R
import android.os.Bundle
import androidx.navigation.NavDirections

public data class AddPinAction(
  public val hash: String,
  public val isExternalFlow: Boolean,
  public val editMode: Boolean,
) : NavDirections {
  public override val actionId: Int
    get() = R.id.action_addPin

  /**
   * Built anew on each read, so every access returns a fresh Bundle.
   */
  public override val arguments: Bundle
    get() {
      val result = Bundle()
      result.putString("hash", this.hash)
      result.putBoolean("is_external_flow", this.isExternalFlow)
      result.putBoolean("edit_mode", this.editMode)
      return result
    }
}
