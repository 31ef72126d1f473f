/*
 * Shows the report options for one level of a complaint and redraws itself from a view model's
 * state. When the view is created, the fragment subscribes to state and one-shot events, connects
 * the adapter and the submit button, and dispatches a Loaded action built from the navigation
 * arguments. State drives which parts are visible, the success text and the submit button's
 * spinner. Events show snackbars, close or finish the enclosing dialog, or open this same screen
 * again with a new parent id.
 */
package us.calrivo.app.report.options.android

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.google.android.material.snackbar.Snackbar
import complaint.ComplaintService
import keyboard.hideKeyboard
import listener.CancelClickListener
import option.ComplaintOptionMapper
import option.ReportOptionAdapter
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.scope.viewModel
import us.calrivo.R
import us.calrivo.core.ScopeReadOnlyProperty
import us.calrivo.coreui.extension.viewBinding
import us.calrivo.report.databinding.FragmentReportOptionListBinding
import us.calrivo.report.databinding.ViewReportSuccessBinding
import us.calrivo.report.option.controller.ReportOptionListAction
import us.calrivo.report.option.controller.ReportOptionListEvent
import us.calrivo.report.option.controller.ReportOptionListState
import us.calrivo.report.option.controller.ReportOptionListState.SuccessMessageState
import us.calrivo.report.ui.ReportDialogContainer

class ReportOptionListFragment : Fragment(R.layout.fragment_report_option_list) {
  /**
   * Scope is derived from the fragment lifecycle, and the view model and the three injected
   * dependencies below are all resolved from it.
   */
  private val scope by ScopeReadOnlyProperty { lifecycle }
  private val navArgs by navArgs<ReportOptionListArgs>()

  private val binding by viewBinding(FragmentReportOptionListBinding::bind)
  /**
   * Binds the same root view as the main binding, so the success panel must be part of this
   * fragment's layout.
   */
  private val reportSuccessViewBinding by viewBinding { ViewReportSuccessBinding.bind(binding.root) }

  // View model is resolved from the fragment's own scope
  private val viewModel by scope.viewModel<ReportOptionListViewModel>(owner = { ViewModelOwner.from(this) })

  private val adapter by scope.inject<ReportOptionAdapter>()
  private val mapper by scope.inject<ComplaintOptionMapper>()
  private val service by scope.inject<ComplaintService>()

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Both subscriptions are set up before the Loaded dispatch below, so the outcome of that
    // action reaches renderState and handleEvent.
    viewModel.state.observe(viewLifecycleOwner, ::renderState)

    viewModel.events.consume(viewLifecycleOwner, ::handleEvent)

    with(binding) {
      recycler.adapter = adapter
      submitButton.setOnClickListener(CancelClickListener(this@ReportOptionListFragment))
    }

    // Each navigation option passes through the mapper before reaching the view model, together
    // with the parent id that selects this level.
    val options = navArgs.options
      .map { mapper(it) }
    viewModel.dispatch(ReportOptionListAction.Loaded(options, navArgs.complaintParentId))
  }

  private fun renderState(state: ReportOptionListState) {
    adapter.updateOptions(state.options)
    // A new callback wrapping this fragment replaces the listener on every render.
    adapter.listener = ReportOptionListAdapterCallback(this)

    with(binding) {
      // isInvisible keeps the views' layout space, so hiding the list does not shift the rest of
      // the screen.
      recycler.isInvisible = !state.isContentVisible
      labelReportReason.isInvisible = !state.isContentVisible

      reportSuccessViewBinding.message.text = when (state.reportSuccessMessageState) {
        SuccessMessageState.SUCCESS -> getString(R.string.report_success_message)
        SuccessMessageState.CONFLICT -> getString(R.string.report_conflict_error)
        SuccessMessageState.NONE -> null
      }
      // The panel is shown only for SUCCESS or CONFLICT; for NONE its text is also cleared.
      reportSuccessViewBinding.reportSuccessView.isInvisible = state.reportSuccessMessageState == SuccessMessageState.NONE
      submitButton.isEnabled = state.isSubmitButtonEnabled
      submitButton.isVisible = state.isSubmitButtonVisible
      // While loading, the button shows a spinner tinted with its default text color; otherwise
      // hideProgress restores the submit label.
      if (state.isSubmitButtonLoading) {
        submitButton.showProgress { progressColor = submitButton.textColors.defaultColor }
      } else {
        submitButton.hideProgress(R.string.report_button_submit_report)
      }
    }
  }

  private fun handleEvent(event: ReportOptionListEvent) = when (event) {
    ReportOptionListEvent.AuthRequired -> {
      Snackbar.make(binding.root, R.string.report_authorization_required, Snackbar.LENGTH_SHORT).show()
    }

    ReportOptionListEvent.CloseDialog -> {
      (parentFragment?.parentFragment as ReportDialogContainer).onClose()
    }

    is ReportOptionListEvent.NavigateSelf -> {
      // Opens a new copy of this screen with the same report type and options, but with the
      // event's parent id, so that parent's options load the same way.
      findNavController().navigate(
        ReportOptionListFragmentDirections.actionReportOptionListFragmentSelf(
          navArgs.reportType,
          navArgs.options,
          event.parentId,
        )
      )
    }

    ReportOptionListEvent.Finished -> {
      (parentFragment?.parentFragment as ReportDialogContainer).onFinish()
    }

    ReportOptionListEvent.NetworkError -> {
      hideKeyboard(requireActivity())
      Snackbar.make(binding.root, R.string.error_submit_report_network, Snackbar.LENGTH_SHORT)
        .apply {
          // Anchoring keeps the snackbar above the submit button.
          anchorView = binding.submitButton
        }
        .show()
    }
    ReportOptionListEvent.SubmitError -> {
      hideKeyboard(requireActivity())
      Snackbar.make(binding.root, R.string.error_submit_report, Snackbar.LENGTH_SHORT)
        .apply {
          anchorView = binding.submitButton
        }
        .show()
    }

    ReportOptionListEvent.UnknownError -> {
      Snackbar.make(binding.root, R.string.report_unknown_error, Snackbar.LENGTH_SHORT)
        .show()
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View = FragmentReportOptionListBinding.inflate(inflater).root
}
