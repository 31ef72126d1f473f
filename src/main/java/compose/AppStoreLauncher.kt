package compose

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import theme.AppTheme

/**
 * Hosts a fragment's Compose UI in the app theme (as ui.composeView): the fragment's view is a
 * ComposeView whose composition is disposed together with the fragment's view lifecycle.
 */
object AppStoreLauncher {
    fun launch(fragment: Fragment, content: @Composable () -> Unit): View =
        ComposeView(fragment.requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { AppTheme(content) }
        }
}

/**
 * Call form used from inside a fragment (onCreateView): `AppStoreLauncher { ... }`.
 */
fun Fragment.AppStoreLauncher(content: @Composable () -> Unit): View =
    AppStoreLauncher.launch(this, content)
