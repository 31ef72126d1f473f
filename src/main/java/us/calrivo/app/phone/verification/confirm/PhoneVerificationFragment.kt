/*
 * Shows the phone verification step as a Compose screen. Navigation arguments and a Koin scope
 * tied to the fragment's lifecycle feed a view model that is built lazily.
 */
package us.calrivo.app.phone.verification.confirm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.navArgs

import fragmentui.composeView

import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

import theme.AppTheme

import us.calrivo.core.ScopeReadOnlyProperty

import verificationargs.PhoneVerificationState

import verificationviewmodel.PhoneVerificationViewModel

class PhoneVerificationFragment : Fragment() {
    /**
     * Built from the fragment's lifecycle and shared by the view model factory and the screen.
     */
    private val scope: Scope by ScopeReadOnlyProperty { this.lifecycle }

    val stateLazy: Lazy<PhoneVerificationState> = navArgs<PhoneVerificationState>()
    val viewModelLazy: Lazy<PhoneVerificationViewModel> = run {
        // The scope is resolved once, while the fragment is being created.
        val viewModelScope = scope
        // Kept as a lambda so the navigation arguments are read only when the factory runs, not
        // while the fragment is being constructed.
        val parameters = {
            with(sessionState) {
                parametersOf(session, setId, callId)
            }
        }
        // The fragment itself is the store owner, so the view model is scoped to this fragment.
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        viewModels<PhoneVerificationViewModel>(ownerProducer) {
            // Koin view model factory bound to the fragment's scope
            vu.a_2.a(ownerProducer(), PhoneVerificationViewModel::class, null, parameters, null, viewModelScope)
        }
    }

    val sessionState: PhoneVerificationState
        get() = stateLazy.value

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return composeView {
            AppTheme.Default.Provide {
                // Passes the state's runtime class rather than the state. Reading value still
                // parses the arguments, and navArgs throws if none were set.
                PhoneVerificationScreen(stateLazy.value::class, scope)
            }
        }
    }
}
