/*
 * Hosts the referral program Compose screen inside the app theme. It passes the screen two
 * services taken from a Koin scope bound to this fragment's lifecycle. Each service is resolved
 * once, the first time the composition reads it.
 */
package us.calrivo.app.referral.program

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import composeui.composeView
import kotlin.LazyThreadSafetyMode
import org.koin.core.scope.Scope
import theme.AppTheme
import us.calrivo.core.ScopeReadOnlyProperty

class ReferralProgramFragment : Fragment() {

    private val scope: Scope by ScopeReadOnlyProperty(LifecycleProvider(this))
    private val programService by lazy(LazyThreadSafetyMode.SYNCHRONIZED, ServiceResolver(scope))
    /**
     * This is a separate lazy from programService, so each service is resolved independently and
     * only when it is first read.
     */
    private val referralService by lazy(LazyThreadSafetyMode.SYNCHRONIZED, ReferralServiceResolver(scope))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = composeView {
        AppTheme.Content {
            ReferralProgramScreen(programService, referralService)
        }
    }
}
