/*
 * Shows a forced-update screen built from two stores, both taken from a lifecycle-bound Koin
 * scope. The screen gets two callbacks: one opens the app's store listing and the other finishes
 * the activity. The restartRequired navigation argument is passed to the screen and also decides
 * back handling. When no restart is required, back closes the activity instead of leaving the
 * screen.
 */
package us.calrivo.app.forceupdate.android

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import timer.LifecycleDelegate
import forceupdateargs.ForceUpdateFragmentArgs
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import app.store.JetpackStatefulStore
import app.support.SupportAction
import app.support.SupportEffect
import app.support.SupportState
import app.update.ForceUpdateState
import app.update.MarketAction
import app.update.ScreenAction
import theme.AppTheme as ThemedSurface
import compose.AppStoreLauncher as contentWithWrappers
import us.calrivo.forceupdate.ui.ForceUpdateScreen

class ForceUpdateFragment : Fragment() {

    private val scope: Scope by LifecycleDelegate { lifecycle }

    private val viewModel: JetpackStatefulStore<ScreenAction, ForceUpdateState, MarketAction> by scope.inject()

    private val navArgs by navArgs<ForceUpdateFragmentArgs>()

    /**
     * This uses the same "SUPPORT_STORE" qualifier as other screens, and here its full state and
     * effect types are given.
     */
    private val appViewModel: JetpackStatefulStore<SupportAction, SupportState, SupportEffect> by scope.inject(named("SUPPORT_STORE"))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        contentWithWrappers {
            ThemedSurface.Content {
                ForceUpdateScreen(
                    viewModel,
                    appViewModel,
                    navArgs.restartRequired,
                    {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + requireContext().packageName),
                            )
                        )
                    },
                    { requireActivity().finish() },
                )
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With restartRequired, the default back handling is kept; otherwise back finishes the
        // activity, and the callback is removed when the view's lifecycle ends.
        if (!navArgs.restartRequired) {
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
                requireActivity().finish()
            }
        }
    }
}
