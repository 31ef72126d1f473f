/*
 * Hosts the email verification request-code screen as Compose content inside AppTheme. The screen
 * is handed the navigation arguments and a DonateViewModel, injected without a qualifier from a
 * lifecycle-bound scope.
 */
package us.calrivo.app.email.verification.request.code

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import emailargs.EmailVerificationRequestCodeArgs
import org.koin.core.scope.Scope
import presentation.DonateViewModel
import theme.AppTheme
import ui.composeView
import us.calrivo.core.ScopeReadOnlyProperty

class EmailVerificationRequestCodeFragment : Fragment {

    private val scope: Scope by ScopeReadOnlyProperty { lifecycle }
    private val requestCodeViewModel: DonateViewModel by scope.inject()
    private val requestCodeArguments: EmailVerificationRequestCodeArgs by navArgs()

    /**
     * The public no-argument constructor lets the framework recreate this fragment, for example
     * after a configuration change or process death.
     */
    constructor() : super()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View {
        return composeView(this@EmailVerificationRequestCodeFragment) {
            AppTheme.Content {
                EmailVerificationRequestCodeScreen(
                        requestCodeViewModel,
                        requestCodeArguments,
                )
            }
        }
    }
}
