package navigation2

import androidx.navigation.NavDirections
import android.os.Bundle

/**
 * Navigation action whose challenge id may be null; the key is still written then.
 */
data class ActionGlobalAcceptChallengeOnBoarding(
  val `challengeId`: String?,
) : NavDirections {
  override val actionId: Int = 2131361866
  override val arguments: Bundle
    get() {
      val result = Bundle()
      result.putString("challengeId", this.`challengeId`)
      return result
    }
}
