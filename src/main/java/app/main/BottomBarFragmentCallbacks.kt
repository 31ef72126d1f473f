package app.main

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.findNavController
import app.alerts.Callback
import app.alerts.FullScreenDialog
import app.extensions.FitRootViewInsets
import app.extensions.applyInsets
import app.extensions.configure
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import us.calrivo.app.R

/**
 * Callbacks to set the view coloring properly.
 *
 * @property fullScreenFragments Fragments that may display their content behind the status bar.
 * @property legacyScreenFragments Fragments that have an opaque background color applied.
 * @property allowedDialogsToHandle A list of [BottomSheetDialogFragment] to adjust their color.
 */
class BottomBarFragmentCallbacks(
    private val fullScreenFragments: List<Class<out Fragment>>,
    private val legacyScreenFragments: List<Class<out Fragment>>,
    private val allowedDialogsToHandle: List<Class<out Fragment>>,
) : FragmentManager.FragmentLifecycleCallbacks() {
    /**
     * Must be assigned before any fragment view is created, or the first non-dialog style pass
     * throws UninitializedPropertyAccessException.
     */
    lateinit var onBottomBarVisibilityChanged: (Boolean) -> Unit

    /**
     * Sets the status and navigation bar colors and the insets of the created fragment view.
     */
    @Suppress("NestedBlockDepth")
    override fun onFragmentViewCreated(
        fm: FragmentManager,
        fragment: Fragment,
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // Bottom sheets not listed in allowedDialogsToHandle and full-screen dialogs are never
        // styled when their view is created.
        if (!fragment.isBottomSheetNotAllowed() && fragment !is FullScreenDialog) {
            applyFragmentStyle(fragment, true)
        }
    }

    override fun onFragmentResumed(
        fm: FragmentManager,
        fragment: Fragment,
    ) {
        // Only a handled bottom sheet or a full-screen dialog on resume triggers restyling of the
        // screen underneath.
        val isBottomSheetDialogOrFullScreenDialog =
            (fragment is BottomSheetDialogFragment && !fragment.isBottomSheetNotAllowed()) ||
                fragment is FullScreenDialog

        if (isBottomSheetDialogOrFullScreenDialog) {
            // Picks the topmost visible non-dialog fragment with a view, so the screen behind the
            // dialog gets its bar colors back.
            val mainFragmentForApply =
                fm.fragments
                    .filterNot { it is BottomSheetDialogFragment || it is FullScreenDialog }
                    .lastOrNull { it.isVisible && it.view != null }

            // Passing false skips inset and enter-animation setup, which already ran when that
            // view was created.
            mainFragmentForApply?.let { applyFragmentStyle(it, false) }
        }
    }

    @Suppress("NestedBlockDepth")
    fun applyFragmentStyle(
        f: Fragment,
        isViewCreated: Boolean,
    ) {
        // Throws IllegalStateException if the fragment is not hosted inside a NavHostFragment.
        val isScreenExcluded = f.findNavController().currentDestination?.id in ExcludedViewIds.excludedViewIds

        // Dialogs never change bottom bar visibility; only the screens behind them do.
        if (f !is BottomSheetDialogFragment && f !is FullScreenDialog) {
            onBottomBarVisibilityChanged(isScreenExcluded)
        }

        if (f.isVisible) {
            // Fragments in neither list keep the window colors unchanged.
            f.requireActivity().window.let { window ->
                if (f::class.java !in legacyScreenFragments && f::class.java !in fullScreenFragments) return@let

                if (f::class.java in fullScreenFragments) {
                    window.navigationBarColor = Color.TRANSPARENT
                    window.statusBarColor = Color.TRANSPARENT
                    // Window.configure is only called on Android Q and newer.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        window.configure()
                    }
                } else {
                    window.statusBarColor = Color.TRANSPARENT
                    window.navigationBarColor = f.resources.getColor(R.color.bg_old)
                }
            }
        }

        if (isViewCreated) {
            // Destinations in ExcludedViewIds reserve the bottom navigation height as padding; all
            // others get 0.
            val bottomNavHeight = if (isScreenExcluded) f.resources.getDimension(R.dimen.bottom_navigation_height).toInt() else 0

            if (f::class.java !in fullScreenFragments) {
                // Add paddings if it's not a full-screen fragment.
                // We transfer the available rect of the window we have made to the fragment layout
                f.view?.apply {
                    fitsSystemWindows = true
                    // Bottom insets are consumed here so child views do not apply them a second
                    // time.
                    applyInsets(
                        true,
                        FitRootViewInsets(this, bottomNavHeight),
                    )
                }
            }

            // for screen that implements [Callback]
            if (f is Callback) {
                // Runs only on view creation, so returning from a dialog does not replay the
                // animation.
                f()
            }
        }
    }

    fun Fragment.isBottomSheetNotAllowed(): Boolean =
        this is BottomSheetDialogFragment && this::class.java !in allowedDialogsToHandle
}
