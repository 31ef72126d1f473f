package us.calrivo.coreui.extension

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import app.extensions.AccountStore
import extensions.showSnackbar
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import logging.Logger
import twofa.ui.showEnabledTwoFARequiredDialog
import us.calrivo.R
import us.calrivo.coreui.AuthProvider
import us.calrivo.coreui.FragmentViewBindingDelegate
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import us.calrivo.entity.exceptions.CommonException

/**
 * Observes [flow] with collector [action]
 *
 * @param T Flow value type
 * @param flow Flow to observe
 * @param action Collector
 */
fun <T> Fragment.collectFlow(flow: Flow<T>, action: (T) -> Unit) {
    // Tied to the view lifecycle, so collection stops when the view is destroyed; call only after
    // the view exists.
    viewLifecycleOwner.lifecycleScope.launch {
        flow.collect { action(it) }
    }
}

/**
 * Handles common exceptions in a standard way
 *
 * @param e CommonException
 * @param onAuthCanceled Action that performed on auth canceled (default is empty)
 * @param onAuthorized Action that performed on auth succeeded (default is empty)
 * @param screenName Screen name passed on when two-factor authentication is required
 */
fun Fragment.handleCommonException(
    e: CommonException,
    onAuthCanceled: () -> Unit = {},
    onAuthorized: () -> Unit = {},
    screenName: String
) {
    // Exceptions without a branch here are ignored silently.
    when (e) {
        is CommonException.AuthorizationException -> showAuthorization(onAuthCanceled, onAuthorized)
        is CommonException.FeatureDisabledException -> requireView().showSnackbar(
            R.string.global_feature_disabled_error_title,
            type = SnackbarType.NEGATIVE
        )
        is CommonException.NetworkException ->
            requireView().showSnackbar(R.string.global_network_error_title, type = SnackbarType.NEGATIVE)
        is CommonException.SomethingWentWrongException -> requireView().showSnackbar(
            R.string.global_something_went_wrong_error_title,
            type = SnackbarType.NEGATIVE
        )
        is CommonException.UserTemporaryBannedException -> requireView().showSnackbar(
            R.string.global_user_temporary_banned_error_title,
            type = SnackbarType.NEGATIVE
        )
        is CommonException.EnabledTwoFARequiredException -> {
            // Opens the two-factor flow with the calling screen name and the exception's
            // next step.
            requireContext().showEnabledTwoFARequiredDialog(screenName, e.nextStep)
        }
        else -> Unit
    }
}

/**
 * Handles observing of navigation args.
 *
 * @param direction Navigation direction
 * @param observerBackStackEntry NavBackStackEntry to observe
 * @param onCanceled Handles cancellation
 * @param action Action on result
 */
fun Fragment.navigateForResult(
    direction: NavDirections,
    observerBackStackEntry: NavBackStackEntry = findNavController().currentBackStackEntry!!,
    onCanceled: () -> Unit = { },
    action: (Any?) -> Unit = {},
) {
    var observer: LifecycleObserver? = null
    try {
        // A random code per call ties the result to this request, so other results stored on the
        // same entry are not taken as its own.
        val requestCode = UUID.randomUUID().toString()
        // Copies the direction's arguments so the extra keys do not change the original bundle.
        val bundle = Bundle(direction.arguments)
        bundle.putString("nav_extender_request_code", requestCode)
        // The target stores the observer's destination id so deliverNavResult can find this back
        // stack entry.
        bundle.putInt("nav_extender_observer_id", observerBackStackEntry.destination.id)
        // The observer is added before navigating so it exists when the result is written.
        observer = AccountStore(
            entry = observerBackStackEntry,
            requestCode = requestCode,
            action = action,
            onCanceled = onCanceled
        )
        observerBackStackEntry.lifecycle.addObserver(observer)
        // Navigates by action id with the extended bundle instead of navigate(direction), which
        // would drop the added keys.
        findNavController().navigate(direction.actionId, bundle)
    } catch (e: IllegalArgumentException) {
        // An unknown action from the current destination throws IllegalArgumentException; it is
        // logged and the navigation is skipped, and the observer added for it is removed.
        observer?.let { observerBackStackEntry.lifecycle.removeObserver(it) }
        Logger.d(e)
    }
}

/**
 * Lifecycle observer wrapper that dispatches an action
 *
 * @param onRestored Action that performs on restored from back stack
 */
fun Fragment.runOnBackStackEntryRestored(
    onRestored: () -> Unit
) {
    // Captured once; onRestored fires whenever navigation returns to this destination id.
    val currentDestinationId = findNavController().currentDestination?.id
    val listener = object : NavController.OnDestinationChangedListener {
        override fun onDestinationChanged(
            controller: NavController,
            destination: NavDestination,
            arguments: Bundle?
        ) {
            // Compares the controller's current destination, not the destination argument, with
            // the captured id.
            if (controller.currentDestination?.id == currentDestinationId) {
                onRestored()
            }
        }
    }
    viewLifecycleOwner.lifecycle.addObserver(
        object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun onCreate() {
                // Attached on view ON_CREATE and removed on ON_DESTROY, so the listener never
                // outlives the view.
                findNavController().addOnDestinationChangedListener(listener)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                findNavController().removeOnDestinationChangedListener(listener)
            }

            // Checks the current destination directly while the listener is detached, then re-attaches it
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                // Removing first stops addOnDestinationChangedListener from calling the listener
                // at once, which would run onRestored a second time alongside the direct check.
                findNavController().removeOnDestinationChangedListener(listener)
                if (findNavController().currentDestination?.id == currentDestinationId) {
                    onRestored()
                }
                findNavController().addOnDestinationChangedListener(listener)
            }
        }
    )
}

fun Fragment.navigateToId(id: Int) {
    try {
        // Failures to resolve the id are logged, not thrown.
        findNavController().navigate(id, null)
    } catch (e: IllegalArgumentException) {
        Logger.d(e)
    }
}

/**
 * Navigate to direction
 *
 * @param navDirections Direction
 */
fun Fragment.navigateToDirections(navDirections: NavDirections) {
    try {
        findNavController().navigate(navDirections)
    } catch (e: IllegalArgumentException) {
        Logger.d(e)
    }
}

/**
 * Pop back stack to previous screen
 */
fun Fragment.popBackStack() {
    try {
        // findNavController needs the fragment to be attached, so popping is skipped when it is
        // not.
        if (this.isAdded) {
            findNavController().popBackStack()
        }
    } catch (e: IllegalArgumentException) {
        Logger.d(e)
    }
}

/**
 * Pops the back stack up to the fragment with the
 * [destinationId] passed to it
 *
 * @param destinationId ID of the destination
 * @param inclusive Includes the destination with [destinationId] if true
 */
fun Fragment.popBackStackTo(destinationId: Int, inclusive: Boolean = false) {
    try {
        // IllegalArgumentException is logged; a missing destinationId simply fails to pop.
        findNavController().popBackStack(destinationId, inclusive)
    } catch (e: IllegalArgumentException) {
        Logger.d(e)
    }
}

/**
 * Delivers [bundle] to the back stack entry of the result observer
 *
 * @param bundle Bundle to deliver
 * @param optional Silently skips delivery if no request code is present when true
 */
private fun Fragment.deliverNavResult(bundle: Bundle, optional: Boolean) {
    // The code is present only when this screen was opened through navigateForResult.
    val requestCode = requireArguments().getString("nav_extender_request_code")
    when {
        // Without a code, non-optional delivery throws; optional delivery returns without doing
        // anything.
        requestCode == null && optional.not() -> throw IllegalArgumentException("\"${this}\" should contain \"nav_extender_request_code\" argument")
        requestCode == null && optional -> return
    }
    // Both null cases left above, so the assertion cannot fail here.
    requestCode!!
    // getInt returns 0 when the key is missing; the code check above guards that only for
    // navigateForResult screens.
    val observerId = requireArguments().getInt("nav_extender_observer_id")
    // getBackStackEntry throws IllegalArgumentException if the observer entry is no longer on the
    // stack.
    val backStackEntry = findNavController().getBackStackEntry(observerId)
    backStackEntry.savedStateHandle["nav_extender_result"] =
        bundle.apply {
            // The request code is added to the result so the observer can match it to its request.
            putString("nav_extender_request_code", requestCode)
        }
}

/**
 * Set a canceled result as a navigation result
 */
fun Fragment.setNavResultCanceled() = deliverNavResult(bundleOf("nav_extender_result" to 2), true)

/**
 * Set [bundle] as a navigation result
 *
 * @param bundle Bundle
 */
fun Fragment.setNavResultBundle(bundle: Bundle) = deliverNavResult(bundle.apply { putInt("nav_extender_result", 1) }, true)

/**
 * Set [bundleOf] as a navigation result
 *
 * @param bundleParams Bundle params
 */
fun Fragment.setNavResultParams(vararg bundleParams: Pair<String, Any>) = deliverNavResult(
    bundleOf("nav_extender_result" to 1, *bundleParams), true)

fun Fragment.showAuthorization(
    onCanceled: () -> Unit,
    action: () -> Unit
) {
    (this.activity as? AuthProvider)?.run {
        requestAuthorization({ action() }, onCanceled)
    }
}

fun DialogFragment.showDialogOnce(fm: FragmentManager, tag: String?) {
    // Неважно что происходит, хоть в развороте, хоть в закрытом состоянии диалог появится только один раз.
    // Но на всякий случай выполняем 2 проверки.
    // 1. Проверяем в менеджере фрагментов.
    // 2. Проверяем фрагменты с тегом.
    fm.run {
        // Showing after the state is saved or the manager is destroyed would throw, and an
        // existing tag means the dialog is already up.
        if (isDestroyed.not() && !isStateSaved && this.findFragmentByTag(tag) == null) {
            this@showDialogOnce.show(fm, tag)
        }
    }
}

fun DialogFragment.showDialog(dialogFragmentManager: FragmentManager) {
    // Falls back to an empty tag for classes without a qualified name, such as anonymous ones.
    showDialogOnce(dialogFragmentManager, this::class.qualifiedName ?: "")
}

/**
 * Creates a [FragmentViewBindingDelegate] instance to get data from [viewBinding]
 *
 * @param viewBindingFactory Takes a inflated [View] and maps it to [T]
 * @return View binding delegate
 */
fun <T : ViewBinding> Fragment.viewBinding(
    viewBindingFactory: (View) -> T
): FragmentViewBindingDelegate<T> = viewBinding(viewBindingFactory, onDestroyView = {})

/**
 * Creates a [FragmentViewBindingDelegate] instance to get data from [viewBinding]
 *
 * @param viewBindingFactory Takes a inflated [View] and maps it to [T]
 * @param onDestroyView Releases resources when [Fragment] lifecycle is destroyed
 * @return View binding delegate
 */
fun <T : ViewBinding> Fragment.viewBinding(
    viewBindingFactory: (View) -> T,
    onDestroyView: (T) -> Unit
): FragmentViewBindingDelegate<T> =
    FragmentViewBindingDelegate(this, viewBindingFactory, onDestroyView)
