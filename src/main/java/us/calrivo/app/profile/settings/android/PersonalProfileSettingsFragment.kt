/*
 * Runs the personal profile settings screen. Button clicks go to the view model, and the view
 * model's events come back as navigation, dialogs and messages. The state stream only toggles the
 * transactions button. Both observers are registered in onViewCreated against viewLifecycleOwner,
 * so delivery follows the view's lifecycle rather than the fragment's. The view model and the
 * helpers come from a scope tied to the fragment's lifecycle.
 */
package us.calrivo.app.profile.settings.android

import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.ActionOnlyNavDirections

import auth.AuthView

import com.google.android.material.snackbar.Snackbar

import content.ContentHost

import dialog.showAlert

import org.koin.core.scope.Scope

import app.payment.SupportViewModel as PersonalProfileSettingsViewModel
import org.koin.core.parameter.parametersOf

import support.CallStateBinder

import us.calrivo.R
import us.calrivo.app.profile.settings.controller.PersonalProfileSettingsEvent
import us.calrivo.app.profile.settings.controller.PersonalProfileSettingsState
import us.calrivo.core.ScopeReadOnlyProperty
import us.calrivo.core.viewModel
import us.calrivo.coreui.extension.navigate
import us.calrivo.coreui.extension.navigateUp
import us.calrivo.coreui.extension.popBackStack
import us.calrivo.coreui.extension.popBackStackTo
import us.calrivo.coreui.extension.showDialog
import us.calrivo.coreui.extension.viewBinding
import us.calrivo.databinding.FragmentPersonalProfileSettingsBinding
import us.calrivo.ui.entity.navigation.ProfileSettingsNavAction

class PersonalProfileSettingsFragment :
    Fragment(R.layout.fragment_personal_profile_settings) {

    /**
     * The scope is built from the fragment's lifecycle, and the view model and both injected
     * helpers below are resolved through it.
     */
    private val scope: Scope by ScopeReadOnlyProperty { lifecycle }
    private val binding: FragmentPersonalProfileSettingsBinding by viewBinding(FragmentPersonalProfileSettingsBinding::bind)
    // Built with the screen's nav argument (OpenSettingsArgs): what the screen was opened after.
    private val viewModel: PersonalProfileSettingsViewModel by scope.viewModel(this) {
        // With no arguments, or no value under this key, the safe call and nullable cast give
        // null, so the view model receives ProfileSettingsNavAction.None.
        parametersOf(arguments?.getSerializable("settings_nav_actions") as ProfileSettingsNavAction? ?: ProfileSettingsNavAction.None)
    }
    private val contentHost: ContentHost by scope.inject()
    private val supportContact: CallStateBinder by scope.inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Events are registered before state and before any click listener exists, so no event
        // triggered by a click can arrive without a handler.
        viewModel.events.observe(viewLifecycleOwner, ::handleEvent)

        viewModel.state.observe(viewLifecycleOwner, ::renderState)

        with(binding) {
            toolbar.setNavigationOnClickListener { viewModel.onBackClicked() }
            buttonTransactions.setOnClickListener { viewModel.onTransactionsClicked() }
            buttonLogout.setOnClickListener { viewModel.onLogOutClicked() }
            buttonAbout.setOnClickListener { viewModel.onAboutClicked() }
            buttonManageAccount.setOnClickListener { viewModel.onManageAccountClicked() }
            // The Compose content gets the fragment's getString as a function, so it can resolve
            // string resources without holding a context.
            composeView.setContent {
                contentHost.Content(this@PersonalProfileSettingsFragment::getString)
            }
            // Receives a function reference to requireContext rather than a Context. Paired with
            // viewLifecycleOwner, this lets the binder fetch the context only when it needs one.
            supportContact.bind(viewLifecycleOwner, ::requireContext, layoutContactSupport)
        }
    }

    private fun handleEvent(event: PersonalProfileSettingsEvent) {
        when (event) {
            PersonalProfileSettingsEvent.Close -> navigateUp()
            PersonalProfileSettingsEvent.OpenAbout -> navigate(ActionOnlyNavDirections(R.id.view_about))
            // Unlike Close, which only calls navigateUp, logout calls popBackStack first and then
            // navigateUp.
            PersonalProfileSettingsEvent.LoggedOut -> {
                popBackStack()
                navigateUp()
            }
            PersonalProfileSettingsEvent.OpenHome -> popBackStackTo(R.id.home)
            PersonalProfileSettingsEvent.LogOutError ->
                Snackbar.make(binding.root, getString(R.string.profile_message_log_out_error), Snackbar.LENGTH_SHORT).show()
            PersonalProfileSettingsEvent.OpenTransactions ->
                navigate(ActionOnlyNavDirections(R.id.action_profile_transactions_dialog_fragment))
            // The first lambda runs the confirmed logout. The empty second lambda makes the other
            // choice do nothing.
            PersonalProfileSettingsEvent.ConfirmLogOut -> showDialog({ viewModel.onLogOutConfirmed() }, {})
            is PersonalProfileSettingsEvent.ShowMessage -> showAlert { getString(event.messageRes) }
            // Here the message goes through the host activity, which must implement AuthView, or
            // the cast throws. A plain LogOutError only shows a short Snackbar on this screen's
            // root view.
            PersonalProfileSettingsEvent.LogOutNetworkError -> {
                (requireActivity() as AuthView).showMessage(
                    AuthView.AuthMessage(getString(R.string.personal_profile_settings_logout_network_error))
                )
            }
            PersonalProfileSettingsEvent.OpenManageAccount -> navigate(ActionOnlyNavDirections(R.id.to_manage_account))
            PersonalProfileSettingsEvent.OpenTwoFa -> navigate(ActionOnlyNavDirections(R.id.openTwoFa))
            PersonalProfileSettingsEvent.OpenPinCreated -> navigate(ActionOnlyNavDirections(R.id.pinCreatedSuccessfullyScreen))
        }
    }

    /**
     * The transactions button's visibility is the only view property driven by state. The other
     * buttons stay as the layout defines them.
     */
    private fun renderState(state: PersonalProfileSettingsState) {
        binding.buttonTransactions.isVisible = state.isTransactionsVisible
    }
}
