/*
 * Navigation action that carries the chosen video and preview URIs, plus optional challenge and
 * audio ids, to the upload destination. The arguments getter builds a Bundle from the four fields.
 * Equality, hashing and the text form all cover the same four fields, so two actions with equal
 * values compare equal and hash alike.
 */
package app.videopublish

import android.os.Bundle
import androidx.navigation.NavDirections
import us.calrivo.R

/**
   * @param videoUri Argument from navigation arguments.
   * @param videoPreviewUri Argument from navigation arguments.
   * @param challengeId Argument from navigation arguments.
   * @param audioId Argument from navigation arguments.
   */
public class ActionSelectPreviewToUploadVideoNav(
  public val videoUri: String,
  public val videoPreviewUri: String,
  public val challengeId: String?,
  public val audioId: String?
) : NavDirections {
  public override val actionId: Int = R.id.action_selectPreviewFragment_to_uploadVideoNav

  /**
   * A new Bundle is built on every read; a null challengeId or audioId is still written under its
   * key, so the Bundle always contains all four keys.
   */
  public override val arguments: Bundle get() {
    val result = Bundle()
    result.putString("videoUri", this.videoUri)
    result.putString("videoPreviewUri", this.videoPreviewUri)
    result.putString("challengeId", this.challengeId)
    result.putString("audioId", this.audioId)
    return result
  }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || this::class != other::class) return false

    other as ActionSelectPreviewToUploadVideoNav

    if (videoUri != other.videoUri) return false
    if (videoPreviewUri != other.videoPreviewUri) return false
    if (challengeId != other.challengeId) return false
    if (audioId != other.audioId) return false

    return true
  }

  public override fun hashCode(): Int {
    var result = videoUri.hashCode()
    result = 31 * result + (videoPreviewUri.hashCode())
    // A null id adds 0, so with both ids null the result is 961 * (31 * h(videoUri) +
    // h(videoPreviewUri)), wrapping on Int overflow.
    result = 31 * result + (challengeId?.hashCode() ?: 0)
    result = 31 * result + (audioId?.hashCode() ?: 0)
    return result
  }

  /**
   * A null id prints as the text null, e.g. challengeId=null.
   */
  public override fun toString(): String =
      buildString {
      append("ActionSelectPreviewToUploadVideoNav")
      append("(")
      append("videoUri=")
      append(videoUri)
      append(", ")
      append("videoPreviewUri=")
      append(videoPreviewUri)
      append(", ")
      append("challengeId=")
      append(challengeId)
      append(", ")
      append("audioId=")
      append(audioId)
      append(")")
    }
}
