/*
 * Drives the screen where the user enters a confirmation code for a phone number, wiring the views
 * to a view model and rendering what it sends back. Typed text goes to the view model as
 * CodeInputChanged actions. The view model answers through two LiveData streams: one-off events
 * handled by handleEvent and a state rendered by renderState. The view model and the call state
 * binder both come from a Koin scope tied to the fragment lifecycle, and the phone number from the
 * navigation arguments is passed as the view model's parameter. LoadRequested is dispatched last,
 * once the observers and listeners are in place.
 */
package us.calrivo.auth.android.byphone.confirm.call

import android.app.Activity
import android.os.Bundle
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.getSystemService
import androidx.core.widget.doOnTextChanged
import androidx.fragment.app.Fragment
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.navArgs
import callstate.CallStateBinder
import confirmcall.PhoneConfirmCallClickListener
import confirmcall.PhoneConfirmCallFragmentArgs
import confirmcall.PhoneConfirmCallViewModel
import confirmcall.PhoneNumberDirections
import org.koin.androidx.viewmodel.scope.viewModel
import org.koin.core.parameter.parametersOf
import controller.PhoneConfirmCallAction
import controller.PhoneConfirmCallEvent
import controller.PhoneConfirmCallState
import us.calrivo.R
import us.calrivo.core.ScopeReadOnlyProperty
import us.calrivo.coreui.FragmentViewBindingDelegate
import us.calrivo.coreui.extension.hideLoading
import us.calrivo.coreui.extension.navigate
import us.calrivo.coreui.extension.showErrorRes
import viewutil.focusInput
import viewutil.hideKeyboard
import databinding.PhoneConfirmCallBinding

class PhoneConfirmCallFragment : Fragment(R.layout.fragment_phone_confirm_call) {
    /**
     * The delegate builds the binding with PhoneConfirmCallBinding::bind. The binding is first
     * read in onViewCreated, once the view exists.
     */
    private val bindingDelegate = FragmentViewBindingDelegate(this, PhoneConfirmCallBinding::bind)
    private val binding by bindingDelegate

    /**
     * The Koin scope is derived from the fragment lifecycle, and both the view model and
     * callStateBinder resolve from it.
     */
    private val scopeDelegate = ScopeReadOnlyProperty { lifecycle }
    private val scope by scopeDelegate

    /**
     * navArgs is declared below this property, but it is read only inside the parameters lambda,
     * which Koin runs when the view model is first resolved.
     */
    private val viewModel: PhoneConfirmCallViewModel by scope.viewModel(this) {
        parametersOf(navArgs.phoneNumber)
    }

    private val navArgs: PhoneConfirmCallFragmentArgs by navArgs()

    /**
     * The watcher is kept so handleEvent can detach it while clearing the code and reattach it
     * afterwards.
     */
    private var textWatcher: TextWatcher? = null
    private val callStateBinder: CallStateBinder by scope.inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both observers use viewLifecycleOwner, so they stop when the view is destroyed and are
        // added again on each onViewCreated.
        viewModel.event.observe(viewLifecycleOwner, ::handleEvent)
        viewModel.state.observe(viewLifecycleOwner, ::renderState)
        callStateBinder.bind(
                viewLifecycleOwner,
                ::requireContext,
                binding::imageSupport,
        )

        with(binding) {
            // The second argument selects which click action the listener performs.
            with(toolbar) {
                setNavigationOnClickListener(
                    PhoneConfirmCallClickListener(
                        this@PhoneConfirmCallFragment, 0
                    )
                )
            }

            // Focuses the code field and asks for the soft keyboard implicitly. If no
            // InputMethodManager is found, the keyboard request is skipped.
            containerPinCode.requestFocus()
            containerPinCode.context.getSystemService<InputMethodManager>()
                ?.showSoftInput(containerPinCode, InputMethodManager.SHOW_IMPLICIT)
            // Every change to the field, including deletions, sends the full current text to the
            // view model. Null text sends nothing.
            textWatcher = containerPinCode.editText?.doOnTextChanged { text, _, _, _ ->
                text?.toString()?.let {
                    viewModel.dispatch(PhoneConfirmCallAction.CodeInputChanged(it))
                }
            }

            buttonGetAText.setOnClickListener(PhoneConfirmCallClickListener(
                this@PhoneConfirmCallFragment, 1
            ))
            buttonCallRequest.setOnClickListener(PhoneConfirmCallClickListener(
                this@PhoneConfirmCallFragment, 2
            ))
        }
        // Initial data is requested only after the observers and listeners are attached.
        viewModel.dispatch(PhoneConfirmCallAction.LoadRequested)
    }

    private fun handleEvent(event: PhoneConfirmCallEvent) {
        when (event) {
            // The watcher is removed around clear() so that clearing does not send an empty
            // CodeInputChanged back to the view model.
            PhoneConfirmCallEvent.CodeCleared -> {
                with(binding.containerPinCode.editText) {
                    this?.removeTextChangedListener(textWatcher)
                    this?.text?.clear()
                    this?.addTextChangedListener(textWatcher)
                }
            }
            is PhoneConfirmCallEvent.CodeRequestedFor -> navigate(PhoneNumberDirections(event.phoneNumber))

            // Idle only hides the loading indicator and changes no other view.
            PhoneConfirmCallEvent.Idle -> hideLoading()
            // The keyboard is hidden before navigating to the survey graph.
            PhoneConfirmCallEvent.NavigateToSurvey -> {
                requireView().hideKeyboard()
                navigate(ActionOnlyNavDirections(R.id.action_phoneConfirmFragment_to_survey_nav))
            }
            PhoneConfirmCallEvent.FocusCodeInput -> binding.inputPinCode.focusInput()
            is PhoneConfirmCallEvent.VerificationSucceeded -> {
                binding.containerPinCode.hideKeyboard()
                // On success the host activity finishes with RESULT_OK, which ends the whole auth
                // flow instead of navigating within it.
                requireActivity().setResult(Activity.RESULT_OK)
                requireActivity().finish()
            }
            // Each error event maps to exactly one string resource shown through showErrorRes.
            // None of them changes the rendered state.
            PhoneConfirmCallEvent.NetworkError -> {
                showErrorRes(R.string.phone_auth_code_verification_message_network_error)
            }
            PhoneConfirmCallEvent.CaptchaLimitReached -> {
                showErrorRes(R.string.login_error_captcha_limit_reached)
            }
            PhoneConfirmCallEvent.CaptchaVerificationError -> {
                showErrorRes(R.string.login_error_captcha_verification)
            }
            PhoneConfirmCallEvent.CountryForbidden -> {
                showErrorRes(R.string.login_error_country_forbidden)
            }
            PhoneConfirmCallEvent.GenericError -> {
                showErrorRes(R.string.global_error_something_went_wrong)
            }
            PhoneConfirmCallEvent.InvalidPhone -> {
                showErrorRes(R.string.login_error_invalid_phone)
            }
            PhoneConfirmCallEvent.PhoneBanned -> {
                showErrorRes(R.string.login_error_phone_banned)
            }
            PhoneConfirmCallEvent.RequestAttemptsLimit -> {
                showErrorRes(R.string.login_error_request_verification_attempts_limit)
            }
            PhoneConfirmCallEvent.RequestLimitReached -> {
                showErrorRes(R.string.login_error_request_verification_limit_reached)
            }
            PhoneConfirmCallEvent.VerificationLimitReached -> {
                showErrorRes(R.string.code_input_error_verification_limit_reached)
            }
            PhoneConfirmCallEvent.CodeExpiredError -> {
                showErrorRes(R.string.login_error_account_deleted)
            }
        }
    }

    /**
     * Sets every field it touches from the given state alone, so the result does not depend on
     * earlier renders.
     */
    private fun renderState(state: PhoneConfirmCallState) {
        with(binding) {
            // takeIf yields null when the code is not wrong, which clears the field error. For
            // example, isCodeWrong = true shows the wrong-code message.
            containerPinCode.error = getString(R.string.phone_auth_code_verification_wrong_code_error)
                .takeIf { state.isCodeWrong }

            buttonCallRequest.isEnabled = state.isButtonsEnabled
            buttonGetAText.isEnabled = state.isButtonsEnabled

            // GONE rather than INVISIBLE, so the hidden button takes up no layout space.
            buttonGetAText.visibility = if (state.isCallRequestAvailable)
                View.VISIBLE
            else
                View.GONE

            textRequestCode.visibility = if (state.isCountdownActive)
                View.VISIBLE
            else
                View.GONE

            // The countdown text is formatted with secondsLeft even while hidden. For example,
            // secondsLeft = 30 puts 30 into the string's format argument.
            textRequestCode.text = getString(
                R.string.phone_auth_call_request_code_in,
                state.secondsLeft
            )

            binding.buttonCallRequest.isEnabled = !state.isCountdownActive
            binding.buttonGetAText.isEnabled = !state.isCountdownActive
        }
    }
}
