/*
 * Builds the video feed's NavArgs from a Bundle in which both flags are optional.
 */
package app.dispatch

import android.os.Bundle
import androidx.navigation.NavArgs

data class VideosFeedFragmentArgs(
  val isAccountDeleted: Boolean = false,
  val showAppRate: Boolean = false,
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): VideosFeedFragmentArgs {
      bundle.setClassLoader(VideosFeedFragmentArgs::class.java.classLoader)
      val __isAccountDeleted : Boolean
      // An absent key yields false, matching the constructor defaults, so an empty Bundle gives
      // VideosFeedFragmentArgs(false, false).
      if (bundle.containsKey("is_account_deleted")) {
        __isAccountDeleted = bundle.getBoolean("is_account_deleted")
      } else {
        __isAccountDeleted = false
      }
      val __showAppRate : Boolean
      if (bundle.containsKey("show_app_rate")) {
        __showAppRate = bundle.getBoolean("show_app_rate")
      } else {
        __showAppRate = false
      }
      return VideosFeedFragmentArgs(__isAccountDeleted, __showAppRate)
    }
  }
}
