/*
 * Hosts the disable screen: onCreateView gives AppStoreLauncher a themed Compose tree rendering
 * DisableScreenContent, which reads both stores below from this fragment.
 */
package us.calrivo.app.twofa.disable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import compose.AppStoreLauncher
import org.koin.core.qualifier.named
import theme.ThemedSurface
import timer.LifecycleDelegate

class BrateNexFragment : Fragment() {

    // Koin scope tied to this fragment's lifecycle
    private val scope by LifecycleDelegate { lifecycle }

    /**
     * The provider runs once, on first read, and later reads return the same store.
     */
    internal val viewModel by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        DisableFragmentViewModelProvider(scope)
    )

    /**
     * The qualifier selects which support store binding the scope returns.
     */
    internal val supportViewModel by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        DisableSupportStoreProvider(scope, named("SUPPORT_STORE"))
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = AppStoreLauncher.launch(
        fragment = this,
        content = {
            ThemedSurface.RenderSurface {
                DisableScreenContent(this)
            }
        }
    )
}
