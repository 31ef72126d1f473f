/*
 * Navigation arguments for the preview selection screen, rebuilt from a Bundle by fromBundle. All
 * three keys must be present. videoUri must also be non-null, while challengeId and audioId may
 * hold null. Equality, hashing and the text form all cover the three fields.
 */
package app.videopublish

import androidx.navigation.NavArgs
import android.os.Bundle

public class SelectPreviewFragmentArgs(
  public val videoUri: String,
  public val challengeId: String?,
  public val audioId: String?,
) : NavArgs {

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): SelectPreviewFragmentArgs {
      // The class loader is set on the bundle before any value is read from it.
      bundle.setClassLoader(SelectPreviewFragmentArgs::class.java.classLoader)
      val __videoUri : String?
      if (bundle.containsKey("videoUri")) {
        __videoUri = bundle.getString("videoUri")
        if (__videoUri == null) {
          throw IllegalArgumentException("Argument \"videoUri\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"videoUri\" is missing and does not have an android:defaultValue")
      }
      val __challengeId : String?
      if (bundle.containsKey("challengeId")) {
        // Unlike videoUri, a stored null is accepted here: a Bundle with challengeId mapped to
        // null is valid, but one without the key throws.
        __challengeId = bundle.getString("challengeId")
      } else {
        throw IllegalArgumentException("Required argument \"challengeId\" is missing and does not have an android:defaultValue")
      }
      val __audioId : String?
      if (bundle.containsKey("audioId")) {
        __audioId = bundle.getString("audioId")
      } else {
        throw IllegalArgumentException("Required argument \"audioId\" is missing and does not have an android:defaultValue")
      }
      // __videoUri is smart-cast to String here because every path that leaves it null has already
      // thrown.
      return SelectPreviewFragmentArgs(__videoUri, __challengeId, __audioId)
    }
  }

public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || this::class != other::class) return false

    other as SelectPreviewFragmentArgs

    if (videoUri != other.videoUri) return false
    if (challengeId != other.challengeId) return false
    if (audioId != other.audioId) return false

    return true
  }

/**
 * Null ids add 0, so with both ids null the hash is 961 * h(videoUri), wrapping on Int overflow.
 */
public override fun hashCode(): Int {
    var result = videoUri.hashCode()
    result = 31 * result + (challengeId?.hashCode() ?: 0)
    result = 31 * result + (audioId?.hashCode() ?: 0)
    return result
  }

public override fun toString(): String =
      buildString {
      append("SelectPreviewFragmentArgs")
      append("(")
      append("videoUri=")
      append(videoUri)
      append(", ")
      append("challengeId=")
      append(challengeId)
      append(", ")
      append("audioId=")
      append(audioId)
      append(")")
    }
}
