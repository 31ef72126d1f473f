/*
 * Runs the screen where the user types the SMS code sent to the phone number received in the
 * navigation arguments. Text changes and button taps go to the view model as actions. State
 * updates set the code error, the countdown text and which buttons are enabled. One-off events
 * navigate, show error messages, clear or focus the code field, or finish the activity with
 * RESULT_OK once the code is verified.
 */
package us.calrivo.auth.android.byphone.confirm.sms

import android.app.Activity
import android.os.Bundle
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import callstate.CallStateBinder
import keyboard.hideKeyboard
import keyboard.showKeyboard
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.scope.viewModel
import org.koin.core.parameter.parametersOf
import us.calrivo.R
import us.calrivo.auth.controller.byphone.confirm.sms.PhoneConfirmSmsAction
import us.calrivo.auth.controller.byphone.confirm.sms.PhoneConfirmSmsEvent
import us.calrivo.auth.controller.byphone.confirm.sms.PhoneConfirmSmsState
import us.calrivo.auth.databinding.FragmentPhoneConfirmSmsBinding
import us.calrivo.core.ScopeReadOnlyProperty
import us.calrivo.coreui.FragmentViewBindingDelegate
import us.calrivo.coreui.extension.navigate
import us.calrivo.coreui.extension.navigateUp
import us.calrivo.coreui.extension.showErrorMessage

internal class PhoneConfirmSmsFragment : Fragment(R.layout.fragment_phone_confirm_sms) {

    private val binding by FragmentViewBindingDelegate(this, FragmentPhoneConfirmSmsBinding::bind)

    internal val scope by ScopeReadOnlyProperty { lifecycle }

    /**
     * The view model comes from the fragment's scope and gets the phone number as a creation
     * parameter; navArgs is declared below but is lazy, so it is read only when the view model is
     * first created.
     */
    private val viewModel: PhoneConfirmSmsViewModel by scope.viewModel(owner = { ViewModelOwner.from(this) }) {
        parametersOf(navArgs.phoneNumber)
    }
    private val navArgs by navArgs<PhoneConfirmSmsArgs>()

    private val controller: CallStateBinder by scope.inject()
    /**
     * Kept so the ClearCode handler can detach and reattach the same watcher; it stays null if the
     * container has no edit text.
     */
    private var textWatcher: TextWatcher? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.events.observe(viewLifecycleOwner, ::handleEvent)
        viewModel.state.observe(viewLifecycleOwner, ::renderState)
        // Context is passed as a function reference, so it is looked up only when needed rather
        // than captured at bind time.
        controller.bind(viewLifecycleOwner, ::requireContext, binding::imageSupport)
        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }

        // On open, the code field takes focus and the soft keyboard is requested, so the user can
        // type at once.
        binding.containerPinCode.apply {
            requestFocus()
            ContextCompat.getSystemService(context, InputMethodManager::class.java)
                ?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
            // Every change sends the whole current text, not the delta, so the view model always
            // holds the full code; a null text sends nothing.
            textWatcher = editText?.addTextChangedListener(onTextChanged = { code, _, _, _ ->
                code?.toString()?.let { viewModel.send(PhoneConfirmSmsAction.ChangeCode(it)) }
            })
        }
        binding.submitButton.setOnClickListener { viewModel.send(PhoneConfirmSmsAction.CheckCode) }
        binding.requestCodeButton.setOnClickListener { viewModel.send(PhoneConfirmSmsAction.RequestSmsCode) }
        // Load is sent only after all observers and listeners above are attached.
        viewModel.send(PhoneConfirmSmsAction.Load)
    }

    private fun handleEvent(event: PhoneConfirmSmsEvent) {
        when (event) {
            is PhoneConfirmSmsEvent.Verified -> {
                // Hides the keyboard before the activity finishes, since Verified ends the whole
                // activity with RESULT_OK instead of navigating within the graph.
                binding.containerPinCode.hideKeyboard()
                requireActivity().apply {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }

            PhoneConfirmSmsEvent.NetworkError -> showErrorMessage(
                resourceId = R.string.phone_auth_code_verification_message_network_error
            )
            PhoneConfirmSmsEvent.NavigateBack -> navigateUp()
            // The watcher is detached so that clearing the field does not report a code change
            PhoneConfirmSmsEvent.ClearCode -> binding.containerPinCode.editText?.apply {
                removeTextChangedListener(textWatcher)
                text.clear()
                addTextChangedListener(textWatcher)
            }
            PhoneConfirmSmsEvent.FocusCode -> binding.inputPinCode.showKeyboard()
            PhoneConfirmSmsEvent.NavigateToSurvey -> {
                // The keyboard is hidden from the root view, whichever child has focus, before
                // leaving for the survey graph.
                requireView().hideKeyboard()
                navigate(ActionOnlyNavDirections(R.id.action_phoneConfirmFragment_to_survey_nav))
            }

            is PhoneConfirmSmsEvent.NavigateWithPhone -> navigate(
                PhoneConfirmSmsFragmentDirections.phoneNumber(event.phoneNumber)
            )
            PhoneConfirmSmsEvent.GenericError -> showErrorMessage(
                resourceId = R.string.global_error_something_went_wrong
            )
            // Each error event maps to one string resource and only shows a message; none of them
            // changes the fields or buttons here.
            PhoneConfirmSmsEvent.AccountDeleted -> showErrorMessage(
                resourceId = R.string.login_error_account_deleted
            )
            PhoneConfirmSmsEvent.CaptchaLimitReached -> showErrorMessage(
                resourceId = R.string.login_error_captcha_limit_reached
            )
            PhoneConfirmSmsEvent.CaptchaVerification -> showErrorMessage(
                resourceId = R.string.login_error_captcha_verification
            )
            PhoneConfirmSmsEvent.CountryForbidden -> showErrorMessage(
                resourceId = R.string.login_error_country_forbidden
            )
            PhoneConfirmSmsEvent.PhoneBanned -> showErrorMessage(
                resourceId = R.string.login_error_phone_banned
            )
            PhoneConfirmSmsEvent.RequestAttemptsLimit -> showErrorMessage(
                resourceId = R.string.login_error_request_verification_attempts_limit
            )
            PhoneConfirmSmsEvent.RequestLimitReached -> showErrorMessage(
                resourceId = R.string.login_error_request_verification_limit_reached
            )
            PhoneConfirmSmsEvent.InvalidPhone -> showErrorMessage(
                resourceId = R.string.login_error_invalid_phone
            )
            PhoneConfirmSmsEvent.VerificationLimitReached -> showErrorMessage(
                resourceId = R.string.code_input_error_verification_limit_reached
            )
        }.let { /* exhaustive */ }
    }

    private fun renderState(state: PhoneConfirmSmsState) {
        // Reads the binding delegate once into a local so every line below uses the same instance.
        val binding = binding
        // The error is set only when isCodeInvalid is true; otherwise it is set to null, which
        // clears any earlier error on the next state.
        binding.containerPinCode.error =
            getString(R.string.phone_auth_code_verification_wrong_code_error).takeIf { state.isCodeInvalid }
        binding.textRequestCode.isVisible = state.isCountdownActive
        // The text is refreshed even while hidden; for example, retrySeconds = 30 is formatted
        // into the string, ready to show when the countdown becomes active.
        binding.textRequestCode.text = getString(R.string.phone_auth_call_request_code_in, state.retrySeconds)
        // Requesting a new code needs both isEnabled and no active countdown; with isEnabled true
        // and the countdown running, this button is off while submit stays on.
        binding.requestCodeButton.isEnabled = state.isEnabled && !state.isCountdownActive
        binding.submitButton.isEnabled = state.isEnabled
    }
}
