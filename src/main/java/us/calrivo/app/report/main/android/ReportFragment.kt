/*
 * Shows the report flow in a bottom sheet dialog. The navigation arguments give the reported
 * object's kind and id, the kind is passed to a view model resolved from a lifecycle-bound Koin
 * scope, and that view model's store drives the composable report screen. Each composition copies
 * the latest store state into a field that the dialog's back handling reads to choose between
 * closing and resetting. A Dismiss action from the screen pops the back stack.
 */
package us.calrivo.app.report.main.android

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import compose.AppStoreLauncher
import timer.LifecycleDelegate
import app.extensions.popBackStackSafely
import androidx.lifecycle.lifecycleScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import app.report.ReportFragmentArgs
import app.report.ui.ReportViewModel
import theme.AppTheme
import us.calrivo.app.R
import report.ReportDialogAction as ReportExternalAction
import report.ReportReset
import report.ReportState
import us.calrivo.report.ui.ReportScreen

class ReportFragment : BottomSheetDialogFragment() {

    private val args: ReportFragmentArgs by navArgs()
    private val scope: Scope by LifecycleDelegate { lifecycle }
    /**
     * The parameters pass the reported object's kind to the view model factory; NONE is used
     * because the view model is read only on the main thread.
     */
    @OptIn(KoinInternalApi::class)
    private val viewModel: ReportViewModel by run {
        // The scope and the parameter lambda are captured when the property is initialized; the
        // view model itself is resolved only on first access.
        val koinScope = scope
        val parameters: ParametersDefinition = { parametersOf(args.complaintObject) }
        lazy(LazyThreadSafetyMode.NONE) {
            // Resolved against this fragment's own viewModelStore with no key or qualifier, so the
            // view model is kept for as long as that store lives.
            resolveViewModel(
                vmClass = ReportViewModel::class,
                viewModelStore = viewModelStore,
                key = null,
                extras = defaultViewModelCreationExtras,
                qualifier = null,
                scope = koinScope,
                parameters = parameters,
            )
        }
    }
    private val reportStore get() = viewModel.store
    /**
     * Assigned each time ReportContent composes, so the screen must have composed before the
     * dialog reads it.
     */
    private lateinit var state: ReportState

    @Composable
    private fun ReportContent() {
        // Reassigned on every recomposition, which keeps the field equal to the latest state for
        // the back handler.
        state = reportStore
            .collectState()
            .value
        ReportScreen(
            reportStore,
            args.complaintObject,
            args.objectId,
            ::processExternalAction,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Theme_Video)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = AppStoreLauncher {
        AppTheme.Content {
            ReportContent()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        object : BottomSheetDialog(requireActivity(), theme) {
            // With a complaint selected, back resets the report instead of closing it
            @Deprecated("Deprecated in Java")
            @SuppressLint("MissingSuperCall")
            override fun onBackPressed() {
                // Closes when nothing is selected or a message is present; a selected complaint
                // with hasMessage false sends ReportReset instead.
                if (state.selectedComplaint == null || state.hasMessage) {
                    this@ReportFragment.popBackStackSafely()
                } else {
                    // The send action is bound to the fragment's lifecycleScope.
                    viewModel.store.getSendAction(lifecycleScope)(ReportReset)
                }
            }
        }
            .apply {
                // A dim amount of 0 leaves the content behind the sheet undimmed.
                window?.setDimAmount(0f)
            }

    private fun processExternalAction(action: ReportExternalAction) {
        when (action) {
            // Dismiss is the only branch and pops the back stack, the same call the back handler
            // uses to close.
            ReportExternalAction.Dismiss -> popBackStackSafely()
        }
    }
}
