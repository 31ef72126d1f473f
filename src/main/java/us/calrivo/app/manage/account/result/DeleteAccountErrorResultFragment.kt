/*
 * Hosts the delete-account error screen in a fragment. onCreateView hands Compose content to
 * AppStoreLauncher, wraps it in ThemedSurface.RenderSurface, and gives the screen two things: a
 * callback and the support store. The store comes through Koin from a scope built by
 * LifecycleDelegate from the fragment's lifecycle. Actions the screen sends come back through
 * processExternalAction.
 */
package us.calrivo.app.manage.account.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.extensions.popBackStackSafely
import app.support.SupportAction
import app.support.SupportEffect
import app.support.SupportState
import compose.AppStoreLauncher
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import app.store.JetpackStatefulStore
import theme.ThemedSurface
import timer.LifecycleDelegate
import app.di12.ConfigHolder as DeleteAccountErrorResultExternalAction
import us.calrivo.delete.account.ui.result.DeleteAccountErrorResultScreen

class DeleteAccountErrorResultFragment : Fragment() {

    private val scope: Scope by LifecycleDelegate {
        lifecycle
    }

    /**
     * Koin's inject yields a lazy delegate, so the store is resolved on first read, inside the
     * composable content.
     */
    private val store: JetpackStatefulStore<SupportAction, SupportState, SupportEffect> by scope.inject(qualifier = named("SUPPORT_STORE"))

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View = AppStoreLauncher.launch(this) {
        ThemedSurface.RenderSurface {
            DeleteAccountErrorResultScreen(
                this@DeleteAccountErrorResultFragment::processExternalAction,
                store,
            )
        }
    }

    private fun processExternalAction(action: DeleteAccountErrorResultExternalAction) {
        when(action) {
            // Default is the only case, and it leaves the screen via popBackStackSafely.
            DeleteAccountErrorResultExternalAction.Default -> popBackStackSafely()
        }
    }

}
