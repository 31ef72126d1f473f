/*
 * Fragment helpers for view-lifecycle flow collection, navigation that swallows navigation
 * exceptions, dialogs shown once, and view-binding delegates. Results travel back as follows.
 * setNavResult or setNavResultWithParams adds the "nav_extender_result" marker. deliverNavResult
 * reads "nav_extender_request_code" from the fragment's arguments. The private
 * sendResultToRequester then stores the bundle in the SavedStateHandle of the back-stack entry
 * whose id is the "nav_extender_observer_id" argument. The result therefore reaches the requester
 * only if those arguments were placed on the destination.
 */
package app.extensions

import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import app.alerts.ViewBindingDelegate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

fun <T> Fragment.collectFlow(flow: Flow<T>, action: (T) -> Unit) {
    // The coroutine runs in the view lifecycle scope and is cancelled when the view is destroyed.
    // viewLifecycleOwner is only available while a view exists, so call this between onCreateView
    // and onDestroyView.
    viewLifecycleOwner.lifecycleScope.launch {
        flow.collect {
            action(it)
        }
    }
}

fun Fragment.runOnDestinationRestored(onRestored: () -> Unit) {

    // The destination current at call time is captured; onRestored fires whenever navigation comes
    // back to that id.
    val destinationId = findNavController().currentDestination?.id
    val listener = NavResultListener(destinationId, onRestored)

    viewLifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun onCreate() {
            findNavController().addOnDestinationChangedListener(listener)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            findNavController().removeOnDestinationChangedListener(listener)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            // On every resume, the listener is detached, the current destination is compared
            // directly, and the listener is attached again.
            findNavController().removeOnDestinationChangedListener(listener)
            if (findNavController().currentDestination?.id == destinationId)
                onRestored()
            findNavController().addOnDestinationChangedListener(listener)
        }
    })
}

/**
 * An unknown id or a missing NavController throws; the catches below turn that into a no-op.
 */
fun Fragment.navigateToId(@IdRes fragmentId: Int) {
    try {
        findNavController().navigate(fragmentId, null)
    } catch (iae: IllegalArgumentException){
    } catch (ise: IllegalStateException){
    }
}

fun Fragment.navigateTo(navDirections: NavDirections) {
    try {
        findNavController().navigate(navDirections.actionId, navDirections.arguments)
    } catch (iae: IllegalArgumentException){
    } catch (ise: IllegalStateException){
    }
}

fun Fragment.popBackStackSafely() {
    try {
        // The isAdded check keeps findNavController from running on a detached fragment.
        if (isAdded)
            findNavController().popBackStack()
    } catch (iae: IllegalArgumentException){
    } catch (ise: IllegalStateException){
    }
}

/**
 * canBeIgnored is true, so a fragment without a request-code argument simply sends nothing.
 */
fun Fragment.setNavResult(bundle: Bundle) =
    bundle
        .apply { putInt("nav_extender_result", 1) }
        .deliverNavResult(this, true)


/**
 * The marker goes in first, so a param with the same key replaces it.
 */
fun Fragment.setNavResultWithParams(vararg bundleParams: Pair<String, Any?>) =
    bundleOf("nav_extender_result" to 1, *bundleParams)
        .deliverNavResult(this, true)

private fun Bundle.deliverNavResult(receiver: Fragment, canBeIgnored: Boolean) {
    try {
        val requestCode = receiver.requireArguments().getString("nav_extender_request_code")
        if (requestCode == null && !canBeIgnored) {
            throw IllegalArgumentException("\"$receiver\" should contain \"nav_extender_request_code\" argument")

        } else if (requestCode != null) {
            sendResultToRequester(receiver, requestCode, this)
        }
    } catch (iae: IllegalArgumentException) {
    } catch (ise: IllegalStateException){
    }
}

/** Hands a result back to the screen that asked for it (when one did) and leaves this screen. */
fun Fragment.sendResultToRequester() {
    // The bundle holds only the marker. The pop runs whether or not a requester was found.
    setNavResult(Bundle())
    findNavController().popBackStack()
}

/**
 * getInt returns 0 when "nav_extender_observer_id" is missing. getBackStackEntry then throws
 * IllegalArgumentException, which deliverNavResult catches. The request code is copied into the
 * bundle so the requester can tell which request was answered.
 */
private fun sendResultToRequester(receiver: Fragment, requestCode: String, bundle: Bundle) =
    receiver.findNavController()
        .getBackStackEntry(receiver.requireArguments().getInt("nav_extender_observer_id"))
        .savedStateHandle.apply {
            bundle.putString("nav_extender_request_code", requestCode)
            set("nav_extender_result", bundle)
        }

/**
 * Shows dialog if it isn't already displayed. Blocks state save/destroy issues
 */
fun DialogFragment.showDialogOnce(fm: FragmentManager, tag: String?) {
    // Showing after the manager saved its state would throw on commit, so saved or destroyed
    // managers are skipped. An existing fragment with the same tag also blocks the show.
    if (!fm.isStateSaved && !fm.isDestroyed && fm.findFragmentByTag(tag) == null)
        show(fm, tag)
}

/**
 * Tagging with the class simple name allows one dialog of each class per manager at a time.
 */
fun DialogFragment.showDialog(manager: FragmentManager)                                = showDialogOnce(manager, javaClass.kotlin.simpleName ?: "")

/**
 * Passes an empty callback, so nothing extra runs when the view is destroyed.
 */
fun <T : ViewBinding> Fragment.viewBinding(viewBindingFactory: (View) -> T) =
    ViewBindingDelegate(this, viewBindingFactory, {})

fun <T : ViewBinding> Fragment.viewBindingWithDestroy(viewBindingFactory: (View) -> T, onDestroyView: (T) -> Unit) = ViewBindingDelegate(
    fragment = this,
    viewBindingFactory = viewBindingFactory,
    onDestroyView = onDestroyView
)
