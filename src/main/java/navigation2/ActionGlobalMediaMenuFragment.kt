/*
 * Navigation directions for the global media-menu action, carrying a MenuNavArg. Each read of
 * arguments builds a new bundle, storing the argument by the interface its type implements.
 */
package navigation2

import androidx.navigation.NavDirections
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import us.calrivo.app.menu.MenuNavArg
import us.calrivo.R

data class ActionGlobalMediaMenuFragment(
  val `actions`: MenuNavArg,
) : NavDirections {
  override val actionId: Int = R.id.action_global_mediaMenuFragment
  override val arguments: Bundle
    get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(MenuNavArg::class.java)) {
        // Parcelable wins over Serializable when both apply.
        result.putParcelable("actions", this.actions as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(MenuNavArg::class.java)) {
        result.putSerializable("actions", this.actions as Serializable)
      } else {
        // Raised lazily, on reading arguments, when MenuNavArg implements neither interface. An
        // enum would take the Serializable branch.
        throw UnsupportedOperationException(MenuNavArg::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
}
