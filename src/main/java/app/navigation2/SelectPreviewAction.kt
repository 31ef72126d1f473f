/*
 * Passes a video URI, plus optional challenge and audio ids, to the preview selection step.
 */
package app.navigation2

import us.calrivo.app.R
import android.os.Bundle
import androidx.navigation.NavDirections

public data class SelectPreviewAction(
  public val videoUri: String,
  public val challengeId: String?,
  public val audioId: String?,
) : NavDirections {
  public override val actionId: Int
    get() = R.id.action_selectPreview

  public override val arguments: Bundle
    get() {
      val result = Bundle()
      result.putString("videoUri", this.videoUri)
      // Null ids are still written, so these keys exist in the Bundle with null values rather than
      // being absent.
      result.putString("challengeId", this.challengeId)
      result.putString("audioId", this.audioId)
      return result
    }
}
