package compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.navigation.NavArgs
import androidx.navigation.NavArgsLazy

/**
 * The navigation arguments of the fragment whose view holds this composition, read from its
 * arguments bundle on first use.
 */
@Composable
inline fun <reified Args : NavArgs> navArgs(): NavArgsLazy<Args> {
    val view = LocalView.current
    return remember(view) {
        NavArgsLazy(Args::class) {
            view.findFragment<Fragment>().arguments
                ?: throw IllegalStateException("Fragment of $view has null arguments")
        }
    }
}
