/*
 * Navigation directions for the global user-connections action, carrying a user id, a user name
 * and the Subscription tab to open. The bundle is rebuilt on each read, with the two strings
 * stored first and the tab then stored by the interface its type implements.
 */
package navigation2

import androidx.navigation.NavDirections
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import us.calrivo.ui.entity.subscription.Subscription
import us.calrivo.R

data class ActionGlobalOpenUserConnections(
  val `userId`: String,
  val `userName`: String,
  val `contentTargetTab`: Subscription,
) : NavDirections {
  override val actionId: Int = R.id.action_global_openUserConnections
  override val arguments: Bundle
    get() {
      val result = Bundle()
      // The keys match the property names in camelCase.
      result.putString("userId", this.`userId`)
      result.putString("userName", this.`userName`)
      // Parcelable is checked before Serializable, so a type implementing both is stored as a
      // parcelable.
      if (Parcelable::class.java.isAssignableFrom(Subscription::class.java)) {
        result.putParcelable("contentTargetTab", this.contentTargetTab as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Subscription::class.java)) {
        result.putSerializable("contentTargetTab", this.contentTargetTab as Serializable)
      } else {
        // Thrown on reading arguments, after the two strings are already in the discarded bundle,
        // when Subscription implements neither interface.
        throw UnsupportedOperationException(Subscription::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
}
