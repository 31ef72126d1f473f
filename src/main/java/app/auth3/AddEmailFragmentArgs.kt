/*
 * Rebuilds the add-email arguments from a Bundle and reads only the two flags. Any key that is
 * absent becomes false, so an empty bundle yields AddEmailFragmentArgs(false, false), which
 * matches the constructor defaults.
 */
package app.auth3

import androidx.navigation.NavArgs
import android.os.Bundle

/** Navigation arguments of the add-email screen. */
public data class AddEmailFragmentArgs(
    val isExternalFlow: Boolean = false,
    val isTwoFa: Boolean = false
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): AddEmailFragmentArgs {
      bundle.setClassLoader(AddEmailFragmentArgs::class.java.classLoader)
      val isExternalFlow: Boolean
      // The containsKey checks only handle a missing key. Bundle.getBoolean would also return
      // false in that case, so both branches agree.
      if (bundle.containsKey("is_external_flow"))
          isExternalFlow = bundle.getBoolean("is_external_flow") else isExternalFlow = false
      val isTwoFa: Boolean
      if (bundle.containsKey("is_two_fa")) isTwoFa = bundle.getBoolean("is_two_fa") else isTwoFa =
          false
      return AddEmailFragmentArgs(isExternalFlow, isTwoFa)
    }
  }
}
