/*
 * Opens a local video screen from anywhere in the graph, carrying one LocalVideoNavArg under
 * "local_video_nav_arg".
 */
package app.navigation2

import us.calrivo.app.R
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import us.calrivo.app.localvideosfeed.android.LocalVideoNavArg

public data class VideoKeepBackstackAction(
  public val localVideoNavArg: LocalVideoNavArg,
) : NavDirections {
  public override val actionId: Int
    get() = R.id.action_global_videoKeepBackstack

  public override val arguments: Bundle
    get() {
      val result = Bundle()
      // Parcelable is tried before Serializable, so a type that implements both is parcelled. The
      // choice depends on the class, not the value.
      if (Parcelable::class.java.isAssignableFrom(LocalVideoNavArg::class.java)) {
        result.putParcelable("local_video_nav_arg", this.localVideoNavArg as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(LocalVideoNavArg::class.java)) {
        result.putSerializable("local_video_nav_arg", this.localVideoNavArg as Serializable)
      } else {
        // Thrown when the arguments are read if the class implements neither interface, so this
        // action cannot then be used to navigate.
        throw UnsupportedOperationException(LocalVideoNavArg::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
}
