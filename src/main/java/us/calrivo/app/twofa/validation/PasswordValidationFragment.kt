/*
 * Shows the password-check step as a Compose screen inside a fragment. Two stores come lazily from
 * a scope tied to the fragment's lifecycle: one drives the password screen, and the other, picked
 * by the "SUPPORT_STORE" qualifier, drives support. The screen reports its outcome through
 * processExternalAction. That method either pops the back stack or navigates to the PIN step with
 * the hash and the isExternalFlow and editMode flags from the navigation arguments.
 */
package us.calrivo.app.twofa.validation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.navArgs
import app.extensions.navigateTo
import app.extensions.popBackStackSafely
import app.navigation2.AddPinAction
import app.store.JetpackStatefulStore
import app.support.SupportAction
import app.support.SupportEffect
import app.support.SupportState
import password.validation2.PasswordEvent
import password.validation2.PasswordResult
import password.validation2.PasswordValidationState
import ui.composeView
import navargs.PasswordValidationArgs
import org.koin.core.scope.Scope
import theme.ThemedSurface
import timer.LifecycleDelegate
import password.validation2.PasswordHashResult
import us.calrivo.twofa.validation.ui.password.PasswordValidationScreen
import org.koin.core.qualifier.named

class PasswordValidationFragment : Fragment() {

    private val scope: Scope by LifecycleDelegate { lifecycle }

    /**
     * Koin inject returns a Lazy, so the store is resolved when composition first reads value.
     */
    private val controllerLazy = scope.inject<JetpackStatefulStore<PasswordEvent, PasswordValidationState, PasswordResult>>()
    /**
     * The arguments are read only when a hash arrives, not when the fragment is created.
     */
    private val argumentsLazy: NavArgsLazy<PasswordValidationArgs> = navArgs()

    /**
     * The store class is the same as above, and Koin's key ignores type arguments, so only the
     * qualifier tells the two definitions apart.
     */
    private val storeControllerLazy = scope.inject<JetpackStatefulStore<SupportAction, SupportState, SupportEffect>>(named("SUPPORT_STORE"))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return composeView {
            ThemedSurface.RenderSurface {
                // The method reference hands the screen a callback into this fragment for its
                // final result.
                PasswordValidationScreen(
                    controllerLazy.value,
                    ::processExternalAction,
                    storeControllerLazy.value
                )
            }
        }
    }

    /**
     * No hash (the user went back) only leaves the screen; there is no retry path here.
     */
    private fun processExternalAction(action: PasswordHashResult) {
        when (action) {
            // Empty is compared by equality as a single object, while Success carries a hash and
            // is matched by type.
            PasswordHashResult.Empty -> popBackStackSafely()
            is PasswordHashResult.Success -> navigateTo(
                AddPinAction(
                    hash = action.hash,
                    isExternalFlow = argumentsLazy.value.isExternalFlow,
                    editMode = argumentsLazy.value.editMode
                )
            )
        }
    }

}
