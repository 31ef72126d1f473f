/*
 * Shows the rating feedback screen as a Compose view inside a transparent, undimmed bottom sheet.
 * The rate comes from navigation arguments, and the service comes from a Koin scope tied to this
 * fragment's lifecycle. Both are read lazily inside the composition, once the fragment has its
 * arguments and lifecycle. The screen's close callback dismisses the sheet.
 */
package us.calrivo.app.rate

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavArgsLazy
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import composeui.composeView
import feedback.FeedbackScreen
import kotlin.LazyThreadSafetyMode
import org.koin.core.scope.Scope
import rate.FeedbackFragmentArgs
import us.calrivo.R
import us.calrivo.core.ScopeReadOnlyProperty

class FeedbackFragment : BottomSheetDialogFragment() {

    private val scope: Scope by ScopeReadOnlyProperty(LifecycleProvider(this))
    private val args by NavArgsLazy(FeedbackFragmentArgs::class, ArgumentsProvider(this))
    /**
     * ScopedServices is fetched from the scope once, on first access under the lazy lock, and
     * later reads reuse that instance.
     */
    private val ratingService by lazy(LazyThreadSafetyMode.SYNCHRONIZED, ServiceResolver(scope))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = composeView {
        FeedbackScreen(args.rate, ratingService) { dismiss() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Cancelling, as by back press or an outside tap, goes through dismiss(), so cancelling
        // and the screen's own close end the same way.
        dialog?.setOnCancelListener { dismiss() }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // A dim amount of zero leaves the content behind the sheet undarkened; the call is skipped
        // when the dialog has no window.
        dialog.window?.setDimAmount(0f)

        return dialog
    }
}
