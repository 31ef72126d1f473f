/*
 * Hosts the Compose screen for creating a password during two-factor setup, and handles the
 * navigation the screen cannot do itself. The screen is bound to the store of a
 * PasswordCreateViewModel resolved in a lifecycle-bound scope, and it reports outcomes through
 * processExternalAction. ForwardNavigation asks the user to confirm leaving. BackNavigation picks
 * a result destination from the verification method in the navigation arguments.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package us.calrivo.app.twofa.password.create

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ui.composeView
import app.extensions.navigateTo
import app.extensions.showFragmentAlert
import org.koin.viewmodel.resolveViewModel
import app.twofa2.PasswordCreateViewModel
import theme.AppTheme
import us.calrivo.R
import timer.LifecycleDelegate
import auth.twofa.ActionTwoFaEnabledThroughEmailCreationResult
import auth.twofa.ActionTwoFaEnabledThroughEmailResult
import auth.twofa.TwoFaCreatePasswordFragmentArgs as TwoFACreatePasswordFragmentArgs
import us.calrivo.entity.verification.VerificationMethod
import app.password3.PasswordNavigation as TwoFACreatePasswordExternalAction
import us.calrivo.twofa.ui.password.create.TwoFACreatePasswordScreen

class TwoFACreatePasswordFragment : Fragment() {

    private val scope by LifecycleDelegate { lifecycle }

    // Resolved against the lifecycle-bound scope instead of the default Koin scope.
    private val viewModel: PasswordCreateViewModel by run {
        // Because run executes while the fragment's properties are initialized, scope is read once
        // at construction, and the lazy block captures that value instead of reading the property
        // again.
        val fragmentScope = scope
        // The unsynchronized lazy defers resolution to first access, which happens when
        // onCreateView composes the screen.
        lazy(LazyThreadSafetyMode.NONE) {
            // Using the fragment's viewModelStore means the same instance is returned for as long
            // as that store is kept.
            resolveViewModel(
                PasswordCreateViewModel::class,
                viewModelStore,
                extras = defaultViewModelCreationExtras,
                scope = fragmentScope
            )
        }
    }

    /**
     * Only verificationMethod and isExternalFlow are read, and only when BackNavigation arrives.
     */
    private val navArgs by navArgs<TwoFACreatePasswordFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = composeView {
        AppTheme.ThemedSurface {
            TwoFACreatePasswordScreen(viewModel.store, ::processExternalAction)
        }
    }

    private fun processExternalAction(action: TwoFACreatePasswordExternalAction) {
        when (action) {
            TwoFACreatePasswordExternalAction.ForwardNavigation -> {
                // screenName is taken from the store's state at the moment the action arrives, not
                // when the screen was first shown.
                val name = viewModel.store.stateObservable.getState().screenName
                showFragmentAlert(name, "Leave") {
                    setTitleRes(R.string.two_fa_create_leave_title)
                    // Only confirming navigates up; dismissing the alert leaves the user on this
                    // screen.
                    addButtonRes(R.string.two_fa_create_leave) { findNavController().navigateUp() }
                }
            }
            TwoFACreatePasswordExternalAction.BackNavigation -> {
                // The when must cover every VerificationMethod; for example, Email with
                // isExternalFlow true yields ActionTwoFaEnabledThroughEmailResult(true).
                val directions = when (navArgs.verificationMethod) {
                    VerificationMethod.Email -> ActionTwoFaEnabledThroughEmailResult(navArgs.isExternalFlow)
                    VerificationMethod.EmailCreation -> {
                        ActionTwoFaEnabledThroughEmailCreationResult(navArgs.isExternalFlow)
                    }
                    // The two-factor setup offers e-mail only (as MainActivity.onMethodSelected).
                    VerificationMethod.Phone -> return
                }
                navigateTo(directions)
            }
        }
    }
}
