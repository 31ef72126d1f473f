/*
 * Hosts the password change screen: onCreateView passes AppStoreLauncher a themed Compose tree
 * rendering ChangePasswordScreenContent, which reads both stores from this fragment. Each store
 * comes from the lifecycle-bound scope on its first read.
 */
package us.calrivo.app.twofa.password.change

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import compose.AppStoreLauncher
import org.koin.core.qualifier.named
import theme.ThemedSurface
import timer.LifecycleDelegate

class TwoFAChangePasswordFragment : Fragment() {

    // Koin scope tied to this fragment's lifecycle
    private val scope by LifecycleDelegate { lifecycle }

    /**
     * SYNCHRONIZED makes the provider run once, even if threads race on the first read.
     */
    internal val viewModel by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        ChangePasswordFragmentViewModelProvider(scope)
    )

    internal val supportViewModel by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        ChangePasswordSupportStoreProvider(scope, named("SUPPORT_STORE"))
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = AppStoreLauncher.launch(
        fragment = this,
        content = {
            ThemedSurface.RenderSurface {
                ChangePasswordScreenContent(this)
            }
        }
    )
}
