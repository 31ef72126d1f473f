package ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.core.os.bundleOf
import androidx.compose.ui.platform.LocalView
import androidx.navigation.NavController
import androidx.navigation.findNavController

@Composable
inline fun rememberNavController(): NavController {
    val view = LocalView.current
    // The controller of the NavHostFragment that holds this composition's view. Keyed on the view
    // so the controller is looked up again only when the hosting view changes.
    return remember(view) { view.findNavController() }
}

fun NavController.sendNavigationResult(bundleParams: Array<Pair<String, Any?>> = emptyArray()) {
    // The marker entry lets a receiver tell this bundle apart from other saved-state values; the
    // caller's pairs follow it.
    val result = bundleOf(NAV_EXT_EXTENDER_ID to NAV_EXT_EXTENDER_ID_VALUE, *bundleParams)

    try {
        val prevStackEntry = currentBackStackEntry
        val requestCode = prevStackEntry?.arguments?.getString(
            NAV_EXT_REQUEST_CODE,
        )
        // Without a request code on the current entry nobody asked for a result, so nothing is
        // sent.
        if (requestCode != null && prevStackEntry != null) {
            prevStackEntry.arguments?.let {
                // The entry that asked for the result is looked up by the id stored in the arguments
                val previousBackStackEntry = getBackStackEntry(it.getInt(
                    NAV_EXT_OBSERVER_ID
                ))
                // The request code is echoed back so the receiver can match the result to its
                // request.
                result.putString(NAV_EXT_REQUEST_CODE, requestCode)
                previousBackStackEntry.savedStateHandle.set(
                    NAV_EXT_RESULT,
                    result,
                )
            }
        }
    } catch (_: IllegalArgumentException) {
    } catch (_: IllegalStateException) {
    }
}

private const val NAV_EXT_EXTENDER_ID = "nav_extender_result"
private const val NAV_EXT_EXTENDER_ID_VALUE = 1

private const val NAV_EXT_REQUEST_CODE = "nav_extender_request_code"
private const val NAV_EXT_OBSERVER_ID = "nav_extender_observer_id"
private const val NAV_EXT_RESULT = "nav_extender_result"
