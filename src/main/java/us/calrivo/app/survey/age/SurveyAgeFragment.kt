/*
 * Drives the survey step where the user gives an age, with all screen logic kept in the view
 * model. Focus or a tap on the age field asks the view model for a date picker. Two observed
 * streams carry the answer back: state updates redraw the field text, the content group, the
 * progress bar and the next button, while one-off events move on to the gender step, open the
 * picker or show an error. Every observer and callback is tied to the view lifecycle, so each is
 * registered again whenever the view is recreated.
 */
package us.calrivo.app.survey.age

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.ActionOnlyNavDirections
import j10.AuthView
import k70.CallStateBinder
import m70.SurveyAgeEvent
import m70.SurveyAgeState
import my.AgeDatePickerListener
import my.AgeDialogController
import my.SurveyAgeViewModel
import mw.Messages
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.scope.viewModel
import u70.FragmentSurveyAgeBinding
import us.calrivo.R
import us.calrivo.core.ScopeReadOnlyProperty
import us.calrivo.coreui.extension.navigate
import us.calrivo.coreui.extension.viewBinding
import v70.FieldState
import x20.AgeFormatter
import ym.Locales

class SurveyAgeFragment : Fragment(R.layout.fragment_survey_age) {

    /**
     * The view model and the three injected helpers are resolved lazily from this lifecycle-bound
     * scope.
     */
    private val scope by ScopeReadOnlyProperty { this.lifecycle }
    private val binding by viewBinding(FragmentSurveyAgeBinding::bind)
    private val viewModel by scope.viewModel<SurveyAgeViewModel>(owner = { ViewModelOwner.from(this, this) })
    private val dialogController by scope.inject<AgeDialogController>()
    private val ageFormatter by scope.inject<AgeFormatter>()
    private val eventStream by scope.inject<CallStateBinder>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.ageInput.apply {
            // Focus also opens the picker, so reaching the field by keyboard acts like a tap.
            setFocusedListener { viewModel.pickAge() }
            setOnClick { viewModel.pickAge() }
            setState(FieldState())
        }
        viewModel.state.observe(viewLifecycleOwner, ::renderState)
        viewModel.events.observe(viewLifecycleOwner, ::handleEvent)
        // Context and the support flag are passed as function references, so the binder reads them
        // when it needs them, not at bind time.
        eventStream.bind(viewLifecycleOwner, ::requireContext, binding::isSupport)
        binding.nextButton.setOnClickListener { viewModel.next() }
        // The empty callback swallows back presses until the view is destroyed, so back never
        // leaves this step.
        requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner) { /* back presses are consumed on this screen */ }
    }

    private fun renderState(state: SurveyAgeState) {
        // A null age yields an empty string and clears the field.
        binding.ageInput.setText(
            state.age?.let { age ->
                ageFormatter.format(age, Locales.current(resources))
            }.orEmpty()
        )
        binding.groupContent.isVisible = state.contentVisible
        binding.progressBar.isVisible = state.loading
        binding.nextButton.isEnabled = state.nextEnabled
    }

    private fun handleEvent(event: SurveyAgeEvent) {
        // The picker is shown in the child fragment manager, tagged with its own string form.
        when (event) {
            is SurveyAgeEvent.NextStep -> navigate(ActionOnlyNavDirections(R.id.action_surveyAgeFragment_to_surveyGenderFragment))
            is SurveyAgeEvent.ShowDatePicker -> dialogController
                .showDatePicker(event.selection, event.constraints, AgeDatePickerListener(this))
                .let { picker -> picker.show(childFragmentManager, picker.toString()) }
            // The host activity must be an AuthView, or the cast throws.
            SurveyAgeEvent.ProfileNotSaved -> {
                with(Messages) {
                    showMessage(
                        getString(R.string.profile_edit_message_error_profile_not_saved),
                        requireActivity() as AuthView
                    )
                }
            }
            SurveyAgeEvent.InvalidAge -> {
                with(Messages) {
                    showMessage(
                        getString(R.string.profile_edit_message_error_profile_user_age_invalid),
                        requireActivity() as AuthView
                    )
                }
            }
        }
    }
}
