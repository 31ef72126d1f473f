/*
 * Runs the sign-in screen. The screen sends user actions to the view model as actions, and the
 * view model sends back events that drive navigation and messages. The view model is created
 * lazily and gets the lifecycle scope, as does the call-state binder. The messenger comes from the
 * app-wide container. On view creation the code subscribes to events, binds the support image,
 * wires cancel and the licence links, and only then dispatches Init.
 */
package us.calrivo.auth.android.login

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.ActionOnlyNavDirections
import common.Messenger
import common.replaceHtmlPlaceholder
import listener.CancelClickListener
import org.koin.android.ext.android.inject
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.resolveViewModel
import support.CallStateBinder
import us.calrivo.R
import us.calrivo.auth.controller.signin.SignInDialogStore
import us.calrivo.auth.databinding.FragmentLoginBinding
import us.calrivo.core.ScopeReadOnlyProperty
import us.calrivo.coreui.FragmentViewBindingDelegate
import us.calrivo.coreui.extension.closeKeyboard
import us.calrivo.coreui.extension.nav
import us.calrivo.coreui.extension.navigateBack
import viewmodel.SignInDialogViewModel

class LoginFragment : Fragment(R.layout.fragment_login) {

    private val binding by FragmentViewBindingDelegate(this, FragmentLoginBinding::bind)

    // Scope bound to the fragment's lifecycle
    private val scope by ScopeReadOnlyProperty { lifecycle }

    /**
     * Created on first use in this fragment's viewModelStore with the lifecycle scope. NONE skips
     * locking, so it must first be touched from the main thread.
     */
    @OptIn(KoinInternalApi::class)
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(SignInDialogViewModel::class, viewModelStore, extras = defaultViewModelCreationExtras, scope = scope)
    }
    private val messenger by inject<Messenger>()
    /**
     * Unlike messenger, this comes from the lifecycle scope, so it can only be resolved while that
     * scope is alive.
     */
    private val signInStore by scope.inject<CallStateBinder>()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so handlers
        // never touch a stale binding.
        viewModel.events.observe(viewLifecycleOwner, ::handleEvent)
        signInStore.bind(viewLifecycleOwner, ::requireContext, binding::imageSupport)

        binding.cancelButton.setOnClickListener(CancelClickListener(this))

        // Without LinkMovementMethod, the clickable spans made by the two placeholder replacements
        // below would not react to taps.
        binding.licenceAgreementBodyTextView.movementMethod = LinkMovementMethod.getInstance()
        binding.licenceAgreementBodyTextView.text = getText(R.string.auth_dialog_view_licence_agreement)
            .replaceHtmlPlaceholder("terms_of_use") {
                viewModel.dispatch(SignInDialogStore.Action.OpenTermsOfUse)
            }
            .replaceHtmlPlaceholder("privacy_policy") {
                viewModel.dispatch(SignInDialogStore.Action.OpenPrivacyPolicy)
            }

        // Dispatched last, so any event Init produces finds the observer and listeners already
        // attached.
        viewModel.dispatch(SignInDialogStore.Action.Init)
    }

    private fun handleEvent(event : SignInDialogStore.Event) {
        when (event) {
            SignInDialogStore.Event.OpenPhoneLogin -> {
                nav(ActionOnlyNavDirections(R.id.action_loginDialogFragment_to_phoneLoginFragment))
            }
            // The keyboard is hidden before leaving so it does not stay open over the previous
            // screen.
            SignInDialogStore.Event.Close -> {
                closeKeyboard()
                navigateBack()
            }
            is SignInDialogStore.Event.ShowMessage -> messenger.show(event.message)
            is SignInDialogStore.Event.ShowError -> messenger.show(event.message)
        }
    }

}
