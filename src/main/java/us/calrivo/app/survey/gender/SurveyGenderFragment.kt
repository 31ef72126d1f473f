/*
 * Lets the user pick a gender in a survey step. Taps on the list, the next button, the toolbar
 * arrow and the system back press all become intents sent to the view model. The view model
 * answers with state, which fills the list, toggles visibility and enables the next button, and
 * with one-off events that finish the activity, show an error or move on. Every observer and
 * callback is tied to viewLifecycleOwner, so none of them outlive the fragment's view.
 */
package us.calrivo.app.survey.gender

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import auth.AuthView
import callstate.CallStateBinder
import message.showMessage
import viewmodel.SurveyGenderViewModel
import us.calrivo.survey.controller.gender.SurveyGenderEvent
import us.calrivo.survey.controller.gender.SurveyGenderIntent
import us.calrivo.survey.controller.gender.SurveyGenderState
import genderlist.GenderAdapter
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.scope.viewModel
import us.calrivo.R
import us.calrivo.core.ScopeReadOnlyProperty
import us.calrivo.coreui.extension.navigateNext
import us.calrivo.coreui.extension.viewBinding
import us.calrivo.survey.ui.databinding.FragmentSurveyGenderBinding

internal class SurveyGenderFragment : Fragment(R.layout.fragment_survey_gender) {

    /**
     * The view model, adapter and navigator are all resolved from this lifecycle-bound scope
     * rather than from a global container.
     */
    private val scope by ScopeReadOnlyProperty { lifecycle }
    private val binding by viewBinding(FragmentSurveyGenderBinding::bind)
    /**
     * The fragment is passed as both store owner and saved-state owner, so the view model is kept
     * per fragment, not shared with the activity.
     */
    private val viewModel by scope.viewModel<SurveyGenderViewModel>(owner = { ViewModelOwner.from(this, this) })
    private val adapter by scope.inject<GenderAdapter>()
    private val navigator by scope.inject<CallStateBinder>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The callback is set before the adapter is attached, so no selection can happen without
        // reaching the view model.
        adapter.onSelected = { gender -> viewModel.dispatch(SurveyGenderIntent.GenderSelected(gender)) }

        navigator.bind(viewLifecycleOwner, { requireContext() }, binding::isSupport)

        viewModel.state.observe(viewLifecycleOwner) { state -> renderState(state) }
        viewModel.events.observe(viewLifecycleOwner) { event -> handleEvent(event) }

        binding.recyclerView.adapter = adapter

        binding.nextButton.setOnClickListener { viewModel.dispatch(SurveyGenderIntent.NextClicked) }

        // This callback replaces the default back behaviour, so the view model decides what Back
        // does, exactly as for the toolbar arrow below.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            viewModel.dispatch(SurveyGenderIntent.Back)
        }

        binding.toolbar.setNavigationOnClickListener { viewModel.dispatch(SurveyGenderIntent.Back) }

    }

    private fun renderState(state: SurveyGenderState) {
        // Each state is rendered whole: items, visibility and button enablement are all reset from
        // it.
        adapter.submit(state.items)

        binding.groupContent.isVisible = state.isContentVisible
        binding.progressBar.isVisible = state.isLoading
        binding.nextButton.isEnabled = state.isNextEnabled
    }

    private fun handleEvent(event: SurveyGenderEvent) {
        when (event) {
            SurveyGenderEvent.Finish -> {
                requireActivity().setResult(Activity.RESULT_OK)
                requireActivity().finish()
            }
            SurveyGenderEvent.ProfileNotSaved -> {
                val message = getString(R.string.profile_edit_message_error_profile_not_saved)
                // The host activity must implement AuthView, or this cast throws.
                showMessage(message, requireActivity() as AuthView)
            }
            SurveyGenderEvent.UserAgeInvalid -> {
                val error = getString(R.string.profile_edit_message_error_profile_user_age_invalid)
                showMessage(error, requireActivity() as AuthView)
            }
            SurveyGenderEvent.NavigateNext -> navigateNext()
        }
    }

}
