/*
 * Rebuilds the upload screen's navigation arguments from a Bundle, throwing
 * IllegalArgumentException when any of the four keys is absent. The two URIs must also be
 * non-null, while challengeId and audioId accept a stored null as long as the key exists.
 */
package app.di3

import android.os.Bundle
import androidx.navigation.NavArgs

data class UploadVideoFragmentArgs(
  val videoUri: String,
  val videoPreviewUri: String,
  val challengeId: String?,
  val audioId: String?,
) : NavArgs {
  companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): UploadVideoFragmentArgs {
      bundle.setClassLoader(UploadVideoFragmentArgs::class.java.getClassLoader())
      val __videoUri : String
      if (bundle.containsKey("videoUri")) {
        __videoUri = bundle.getString("videoUri") ?:
            throw IllegalArgumentException("Argument \"videoUri\" is marked as non-null but was passed a null value.")
      } else {
        throw IllegalArgumentException("Required argument \"videoUri\" is missing and does not have an android:defaultValue")
      }
      val __videoPreviewUri : String
      if (bundle.containsKey("videoPreviewUri")) {
        __videoPreviewUri = bundle.getString("videoPreviewUri") ?:
            throw IllegalArgumentException("Argument \"videoPreviewUri\" is marked as non-null but was passed a null value.")
      } else {
        throw IllegalArgumentException("Required argument \"videoPreviewUri\" is missing and does not have an android:defaultValue")
      }
      val __challengeId : String?
      if (bundle.containsKey("challengeId")) {
        // A key present with a null value yields null. For example, a bundle with both URIs and
        // challengeId mapped to null, but no audioId key, still throws at the audioId check.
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
      // Values are passed in constructor order.
      return UploadVideoFragmentArgs(__videoUri, __videoPreviewUri, __challengeId, __audioId)
    }
  }
}
