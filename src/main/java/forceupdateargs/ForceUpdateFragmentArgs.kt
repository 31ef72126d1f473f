package forceupdateargs

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the force-update destination (nav_graph's forceUpdateFragment). The graph's only
 * argument, "isSoftUpdate" (default false, set by ActionGlobalForceUpdate), is read into
 * restartRequired: ForceUpdateFragment hands it to ForceUpdateScreen as its isSoftUpdate flag.
 */
data class ForceUpdateFragmentArgs(
    val restartRequired: Boolean = false,
) : NavArgs {
    companion object {
        /** Looked up by reflection through navArgs(); a missing key keeps the graph's default. */
        @JvmStatic
        fun fromBundle(bundle: Bundle): ForceUpdateFragmentArgs {
            bundle.classLoader = ForceUpdateFragmentArgs::class.java.classLoader
            val restartRequired =
                if (bundle.containsKey("isSoftUpdate")) bundle.getBoolean("isSoftUpdate") else false
            return ForceUpdateFragmentArgs(restartRequired)
        }
    }
}
