/*
 * Navigation directions for the global local-video action, carrying a LocalVideoNavArg. The bundle
 * is rebuilt on each read of arguments, and the interfaces the argument type implements decide how
 * it is stored.
 */
package navigation2

import androidx.navigation.NavDirections
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import us.calrivo.app.localvideosfeed.android.LocalVideoNavArg
import us.calrivo.R

data class ActionGlobalLocalVideoKeepBackstack(
  val `localVideoNavArg`: LocalVideoNavArg,
) : NavDirections {
  override val actionId: Int = R.id.action_global_localVideoKeepBackstack
  override val arguments: Bundle
    get() {
      val result = Bundle()
      // Parcelable is checked first, so a type that implements both interfaces goes in as a
      // parcelable under "local_video_nav_arg".
      if (Parcelable::class.java.isAssignableFrom(LocalVideoNavArg::class.java)) {
        result.putParcelable("local_video_nav_arg", this.localVideoNavArg as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(LocalVideoNavArg::class.java)) {
        result.putSerializable("local_video_nav_arg", this.localVideoNavArg as Serializable)
      } else {
        // Thrown on every read of arguments, not when the object is built, if the type implements
        // neither interface.
        throw UnsupportedOperationException(LocalVideoNavArg::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
}
