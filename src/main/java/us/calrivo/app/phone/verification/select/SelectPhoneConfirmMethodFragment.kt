/*
 * Shows the screen for picking a phone confirmation method. Its view model is built lazily from
 * the navigation state's session and a Koin scope tied to the fragment's lifecycle.
 */
package us.calrivo.app.phone.verification.select

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.navArgs

import confirmmethodargs.SelectConfirmMethodState

import confirmmethodviewmodel.SelectConfirmMethodViewModel

import fragmentui.composeView

import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

import theme.AppTheme

import us.calrivo.core.ScopeReadOnlyProperty

class SelectPhoneConfirmMethodFragment : Fragment() {

    /**
     * Built from the fragment's lifecycle. The view model factory captures it and the screen
     * receives it.
     */
    private val scope: Scope by ScopeReadOnlyProperty { this.lifecycle }

    val stateLazy: Lazy<SelectConfirmMethodState> = navArgs<SelectConfirmMethodState>()

    val viewModelLazy: Lazy<SelectConfirmMethodViewModel> = run {
        // The scope is resolved once, while the fragment is being created.
        val viewModelScope = scope
        // Deferred so the navigation arguments are parsed only when the view model is first
        // created. Only the session is passed on.
        val parameters = {
            parametersOf(stateLazy.value.session)
        }
        // The fragment itself is the store owner, so the view model is kept per fragment.
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        viewModels<SelectConfirmMethodViewModel>(ownerProducer) {
            // Koin view model factory bound to the fragment's scope
            vu.a_2.a(ownerProducer(), SelectConfirmMethodViewModel::class, null, parameters, null, viewModelScope)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return composeView {
            AppTheme.Default.Provide {
                // Only the scope is passed, and the navigation arguments are not read here.
                SelectPhoneConfirmMethodScreen(scope)
            }
        }
    }
}
