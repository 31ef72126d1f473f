package navigation2

import androidx.navigation.NavDirections
import android.os.Bundle

/**
 * Flag defaults to false and is always written as "is_external_flow".
 */
data class ActionGlobalEnableTwoFaByEmail(
  val `isExternalFlow`: Boolean = false,
) : NavDirections {
  override val actionId: Int = 2131361873
  override val arguments: Bundle
    get() {
      val result = Bundle()
      result.putBoolean("is_external_flow", this.`isExternalFlow`)
      return result
    }
}
