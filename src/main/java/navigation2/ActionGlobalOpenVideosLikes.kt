/*
 * Navigation directions for the global videos-likes action, carrying one video id.
 */
package navigation2

import androidx.navigation.NavDirections
import android.os.Bundle
import us.calrivo.R

data class ActionGlobalOpenVideosLikes(
  val `videoId`: String,
) : NavDirections {
  override val actionId: Int = R.id.action_global_openVideosLikes
  override val arguments: Bundle
    get() {
      val result = Bundle()
      // The key is "videoId", the same as the property name.
      result.putString("videoId", this.`videoId`)
      return result
    }
}
