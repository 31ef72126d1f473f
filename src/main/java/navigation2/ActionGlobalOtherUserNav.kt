package navigation2

import androidx.navigation.NavDirections
import android.os.Bundle

/**
 * The user id goes under snake_case "user_id", unlike "userId" elsewhere.
 */
data class ActionGlobalOtherUserNav(
  val `userId`: String,
) : NavDirections {
  override val actionId: Int = 2131361882
  override val arguments: Bundle
    get() {
      val result = Bundle()
      result.putString("user_id", this.`userId`)
      return result
    }
}
