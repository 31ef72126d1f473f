/*
 * Drives the phone-number login screen by forwarding user input to PhoneLoginViewModel as
 * PhoneLoginAction values and reflecting what comes back. The view model answers on two streams:
 * state, which renderState redraws in full on each emission, and events, which handleEvent turns
 * into navigation, keyboard changes or error messages. Country selection runs through a fragment
 * result that the picker delivers to the activity's fragment manager and is then passed on as a
 * new action. Both streams and the result listener are tied to viewLifecycleOwner, so they stop
 * when the view is destroyed.
 */
package us.calrivo.auth.android.byphone.phonelogin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import callstate.CallStateBinder
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import login.CodeConfirmationDestination
import login.CodeInputDestination
import login.MessageDialog
import login.PhoneLoginViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.scope.viewModel
import org.koin.core.scope.Scope
import us.calrivo.R
import us.calrivo.auth.controller.byphone.phonelogin.PhoneLoginAction
import us.calrivo.auth.controller.byphone.phonelogin.PhoneLoginEvent
import us.calrivo.auth.controller.byphone.phonelogin.PhoneLoginState
import us.calrivo.auth.databinding.FragmentPhoneLoginBinding
import us.calrivo.core.ScopeReadOnlyProperty
import us.calrivo.coreui.FragmentViewBindingDelegate
import us.calrivo.coreui.extension.hideKeyboard
import us.calrivo.coreui.extension.navigate
import us.calrivo.coreui.extension.showError
import util.showKeyboard

class PhoneLoginFragment : Fragment(R.layout.fragment_phone_login) {

    private val binding by FragmentViewBindingDelegate(this, FragmentPhoneLoginBinding::bind)
    /**
     * The scope follows this fragment's lifecycle, and the view model and callStateBinder are both
     * resolved lazily from it.
     */
    private val scope: Scope by ScopeReadOnlyProperty { lifecycle }
    /**
     * Passing the fragment as both owners keeps the view model and its saved state tied to this
     * fragment rather than to the activity.
     */
    private val viewModel: PhoneLoginViewModel by scope.viewModel(owner = { ViewModelOwner.from(this, this) })
    private val callStateBinder: CallStateBinder by scope.inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentPhoneLoginBinding.inflate(inflater).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The listener is registered on the activity's fragment manager under
        // "countryCodeRequestKey", so a picker shown there can deliver its result here, and it is
        // cleared when this view is destroyed.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "countryCodeRequestKey",
            viewLifecycleOwner,
            ::onCountryCodeSelected
        )
        viewModel.events.observe(viewLifecycleOwner, ::handleEvent)
        viewModel.state.observe(viewLifecycleOwner, ::renderState)
        // The context is passed as a function reference, so it is read when needed rather than
        // captured now.
        callStateBinder.bind(viewLifecycleOwner, ::requireContext, binding::imageSupport)

        // Both buttons send the same action; they differ only in how renderState enables, shows or
        // animates them.
        binding.buttonGetAText.setOnClickListener {
            viewModel.process(PhoneLoginAction.RequestCodeClicked)
        }
        binding.sendButton.setOnClickListener {
            viewModel.process(PhoneLoginAction.RequestCodeClicked)
        }
        binding.toolbar.setNavigationOnClickListener {
            viewModel.process(PhoneLoginAction.BackClicked)
        }
        // The error label starts hidden until the first state arrives.
        binding.errorMessage.isVisible = false
        // Every change to the extracted phone value is sent on, so the view model always holds the
        // latest number.
        binding.phoneInput.setExtractedChangeListener { phone ->
            viewModel.process(PhoneLoginAction.SetPhoneNumber(phone))
        }

        binding.countryCode.setOnClickListener {
            viewModel.process(PhoneLoginAction.OpenCountryCodePickerClicked)
        }
    }

    /**
     * Used as an expression, this when must cover every event type, so adding a new
     * PhoneLoginEvent means adding a branch here.
     */
    private fun handleEvent(event: PhoneLoginEvent): Unit = when (event) {
        is PhoneLoginEvent.CodeInputRequested -> navigate(CodeInputDestination(event.phoneNumber))
        is PhoneLoginEvent.CodeConfirmationRequested -> navigate(CodeConfirmationDestination(event.phoneNumber))
        PhoneLoginEvent.NetworkError -> showError(R.string.global_network_error_title)
        PhoneLoginEvent.HideKeyboard -> hideKeyboard()
        PhoneLoginEvent.ShowKeyboard -> showKeyboard(binding.phoneInput.binding.input)
        PhoneLoginEvent.AccountDeleted -> showError(R.string.login_error_account_deleted)
        PhoneLoginEvent.CaptchaLimitReached -> showError(R.string.login_error_captcha_limit_reached)
        PhoneLoginEvent.CaptchaVerification -> showError(R.string.login_error_captcha_verification)
        PhoneLoginEvent.CountryForbidden -> showError(R.string.login_error_country_forbidden)
        PhoneLoginEvent.PhoneBanned -> showError(R.string.login_error_phone_banned)
        PhoneLoginEvent.VerificationAttemptsLimit -> showError(R.string.login_error_request_verification_attempts_limit)
        PhoneLoginEvent.VerificationLimitReached -> showError(R.string.login_error_request_verification_limit_reached)
        PhoneLoginEvent.SomethingWentWrong -> showError(R.string.global_error_something_went_wrong)
        is PhoneLoginEvent.ShowMessage -> MessageDialog(event.message).show(
            requireActivity().supportFragmentManager, ""
        )
    }

    private fun renderState(state: PhoneLoginState) {
        // The label is made visible on every render, and the NONE case hides the message by
        // clearing the text to null.
        binding.errorMessage.isVisible = true
        binding.errorMessage.text = when (state.phoneErrorState) {
            PhoneLoginState.PhoneErrorState.NONE -> null
            PhoneLoginState.PhoneErrorState.VALIDATION_ERROR -> getString(R.string.login_error_invalid_phone)
        }
        binding.phoneInput.setState(state.phoneNumberState)
        binding.sendButton.isEnabled = state.sendButtonIsActive
        binding.buttonGetAText.apply {
            isEnabled = state.sendButtonIsActive
            // While loading, a spinner takes the text color; otherwise the button label is
            // restored from a string resource.
            if (state.loadingVisible) {
                showProgress { progressColor = currentTextColor }
            } else {
                hideProgress(R.string.phone_auth_code_request_button_done_action)
            }
            // Visibility is set separately from isEnabled, so a hidden button can still be marked
            // enabled.
            isVisible = state.isAuthBySmsVisible
        }
        // A null country code clears the label.
        binding.countryCode.text = state.selectedCountryCode?.code
    }

    /**
     * The request key is ignored, and the bundle is passed to the view model unread.
     */
    private fun onCountryCodeSelected(requestKey: String, bundle: Bundle) {
        viewModel.process(PhoneLoginAction.OnCountryCodeSelected(bundle))
    }
}
