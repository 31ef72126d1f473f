/*
 * Opens the camera editor with an optional challenge id and video URI. Both keys are written even
 * when null, so the destination sees them present with null values.
 */
package app.navigation2

import us.calrivo.app.R
import android.os.Bundle
import androidx.navigation.NavDirections

public data class VideoEditorCameraAction(
  public val challengeId: String?,
  public val videoUri: String?,
) : NavDirections {
  public override val actionId: Int
    get() = R.id.action_videoEditorCameraFragment

  public override val arguments: Bundle
    get() {
      val result = Bundle()
      result.putString("challengeId", this.challengeId)
      result.putString("videoUri", this.videoUri)
      return result
    }
}
