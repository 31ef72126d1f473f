/*
 * Rebuilds the challenge id from a navigation Bundle and refuses to create the object when the
 * value is absent or null.
 */
package app.navigation2

import android.os.Bundle
import androidx.navigation.NavArgs

public data class ChallengeNavArgs(
  public val challengeId: String,
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): app.navigation2.ChallengeNavArgs {
      // The class loader is set before any read so the Bundle can unparcel values using this app's
      // classes.
      bundle.setClassLoader(app.navigation2.ChallengeNavArgs::class.java.classLoader)
      val __challengeId : String?
      if (bundle.containsKey("challenge_id")) {
        __challengeId = bundle.getString("challenge_id")
        // A key that is present but holds null is rejected just as a missing key is.
        if (__challengeId == null) {
          throw IllegalArgumentException("Argument \"challenge_id\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"challenge_id\" is missing and does not have an android:defaultValue")
      }
      return ChallengeNavArgs(__challengeId)
    }
  }
}
