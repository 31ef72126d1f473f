/*
 * Shows the e-mail entry screen in a Compose view, driven by a store resolved from a
 * lifecycle-bound Koin scope. The screen's navigation actions are turned into fragment navigation.
 * A request for a code forwards the typed address together with the flags this fragment received.
 * Going back pops one entry.
 */
package us.calrivo.app.email.add.request

import app.auth3.ActionToAddEmailCode
import app.auth3.AddEmailFragmentArgs
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import app.extensions.navigateTo
import app.extensions.popBackStackSafely
import timer.LifecycleDelegate
import org.koin.core.scope.Scope
import app.store.JetpackStatefulStore
import ui.composeView
import app.email.EmailEffect
import app.email.EnterEmailState
import app.mvi.Action
import app.email.EmailNavigation as EnterEmailExternalAction
import us.calrivo.email.add.ui.compose.enterEmail.EnterEmailScreen

class AddEmailFragment : Fragment() {

    private val navArgs by navArgs<AddEmailFragmentArgs>()

    // Koin scope bound to the fragment's lifecycle; the store is resolved from it
    private val scope: Scope by LifecycleDelegate { lifecycle }

    /**
     * No qualifier is given, so the binding is chosen by type alone. Synchronized lazy mode
     * resolves the store once even under concurrent first access.
     */
    private val presenter: JetpackStatefulStore<Action, EnterEmailState, EmailEffect> by scope.inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =

        composeView {
            EnterEmailScreen(store = presenter) {

                when (it) {
                    is EnterEmailExternalAction.NavigateToCode -> {
                        // The address comes from the action, while both flags pass through from
                        // this fragment's own arguments. For example, isExternalFlow=true and
                        // isTwoFa=false reach the code screen unchanged.
                        val action = ActionToAddEmailCode(it.email, navArgs.isExternalFlow, navArgs.isTwoFa)
                        navigateTo(action)
                    }
                    is EnterEmailExternalAction.NavigateBack -> popBackStackSafely()
                }
            }
        }

}
