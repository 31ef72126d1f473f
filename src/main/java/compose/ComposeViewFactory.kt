package compose

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment

/**
 * The fragment's content view: a ComposeView showing [composeView], disposed with the fragment's
 * view. The content brings its own theme.
 */
fun createComposeView(fragment: Fragment, composeView: @Composable () -> Unit): View =
    ComposeView(fragment.requireContext()).apply {
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent(composeView)
    }
