package navigation2

import androidx.navigation.NavDirections
import android.os.Bundle

/**
 * Always writes the video id under "videoId".
 */
data class ActionGlobalOpenVideosLikes(
  val `videoId`: String,
) : NavDirections {
  override val actionId: Int = 2131361881
  override val arguments: Bundle
    get() {
      val result = Bundle()
      result.putString("videoId", this.`videoId`)
      return result
    }
}
