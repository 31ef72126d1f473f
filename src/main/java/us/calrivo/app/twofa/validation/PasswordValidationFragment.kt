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
import compose.composeView
import navargs.PasswordValidationArgs
import org.koin.core.scope.Scope
import theme.ThemedSurface
import timer.LifecycleDelegate
import us.calrivo.twofa.validation.controller.password.PasswordValidationExternalAction
import us.calrivo.twofa.validation.ui.password.PasswordValidationScreen
import org.koin.core.qualifier.named

/**
 * Hosts the password check step and, once a hash is produced, forwards it to the PIN setup screen
 * together with this screen's flow flags.
 */
class PasswordValidationFragment : Fragment() {

    private val scope: Scope by LifecycleDelegate { lifecycle }

    /**
     * Both stores come from the same lifecycle-bound scope, so they are resolved lazily and only
     * when the screen first composes.
     */
    private val controllerLazy = scope.inject<JetpackStatefulStore>()
    private val argumentsLazy: NavArgsLazy<PasswordValidationArgs> = navArgs()

    /**
     * The qualified store is a separate binding from the unqualified controller above, even though
     * both have the same type.
     */
    private val storeControllerLazy = scope.inject<JetpackStatefulStore>(named("SUPPORT_STORE"))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return composeView(this) {
            ThemedSurface.RenderSurface {
                PasswordValidationScreen(
                    controllerLazy.value,
                    ::processExternalAction,
                    storeControllerLazy.value
                )
            }
        }
    }

    /**
     * A hash failure only leaves the screen; there is no retry path here.
     */
    private fun processExternalAction(action: PasswordValidationExternalAction) {
        when (action) {
            // The hash is passed on unchanged, and both flags are read from this screen's own
            // navigation arguments.
            PasswordValidationExternalAction.HashFailure -> popBackStackSafely()
            is PasswordValidationExternalAction.HashSuccess -> navigateTo(
                AddPinAction(
                    hash = action.hash,
                    isExternalFlow = argumentsLazy.value.isExternalFlow,
                    isEditFlow = argumentsLazy.value.editMode
                )
            )
        }
    }

}
