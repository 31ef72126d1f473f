package navigation2

import androidx.navigation.NavDirections
import android.os.Bundle

/**
 * Flag defaults to false and is always written as "only_info_mode".
 */
data class ActionGlobalCreateChallengeOnBoarding(
  val `onlyInfoMode`: Boolean = false,
) : NavDirections {
  override val actionId: Int = 2131361872
  override val arguments: Bundle
    get() {
      val result = Bundle()
      result.putBoolean("only_info_mode", this.`onlyInfoMode`)
      return result
    }
}
