package app.extensions

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import app.dispatch.BaseVideoFeedFragment
import us.calrivo.entity.exceptions.CommonException
import java.util.UUID

// The fragment extensions that need the auth flow (handleCommonError) and the video feed
// fragment; they stood in FragmentExtensions.kt.

fun Fragment.requireAuthentication(
    e: CommonException,
    onAuthCanceled: () -> Unit = { },
    onAuthorized: () -> Unit = {  },
    screenName: String
) =
    requireActivity().handleCommonError(
        e = e,
        onAuthCanceled = onAuthCanceled,
        onAuthorized = onAuthorized,
        view = view,
        screenName = screenName
    )

fun BaseVideoFeedFragment.navigateWithResult(direction: NavDirections,
                            onCanceled: () -> Unit = {},
                            action: (Bundle) -> Unit) {

    // With no current back stack entry nothing happens and no observer is registered.
    val navBackStackEntry = findNavController().currentBackStackEntry
    navBackStackEntry?.let { entry ->
        var observer: AccountStore? = null
        try {
            // A random request code lets the observer match the result to this specific
            // navigation.
            val requestCode = UUID.randomUUID().toString()
            val arguments = Bundle(direction.arguments)
            arguments.putString("nav_extender_request_code", requestCode)
            // The result sender uses this id to find the requester's back stack entry.
            arguments.putInt("nav_extender_observer_id", entry.destination.id)
            // The observer is added before navigating so it is in place when the result arrives.
            observer = AccountStore(entry, requestCode, action, onCanceled)
            entry.lifecycle.addObserver(observer)
            findNavController().navigate(direction.actionId, arguments)
        } catch (iae: IllegalArgumentException){
            observer?.let { entry.lifecycle.removeObserver(it) }
            onCanceled()
        } catch (ise: IllegalStateException){
        }
    }
}
