package navigation2

import androidx.navigation.NavDirections
import android.os.Bundle

/**
 * Flag defaults to false and is always written as "isSoftUpdate".
 */
data class ActionGlobalForceUpdate(
  val `isSoftUpdate`: Boolean = false,
) : NavDirections {
  override val actionId: Int = 2131361874
  override val arguments: Bundle
    get() {
      val result = Bundle()
      result.putBoolean("isSoftUpdate", this.`isSoftUpdate`)
      return result
    }
}
