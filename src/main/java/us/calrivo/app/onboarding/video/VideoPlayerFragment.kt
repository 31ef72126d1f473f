/*
 * Hosts the onboarding video screen by returning a Compose view that draws VideoPlayerScreen
 * inside AppTheme.Content. A Router is requested from a Koin scope built from this fragment's
 * lifecycle, and VideoPlayerArgs come from the navigation arguments.
 */
package us.calrivo.app.onboarding.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import composeui.composeView
import org.koin.core.scope.Scope
import router.Router
import theme.AppTheme
import us.calrivo.core.ScopeReadOnlyProperty
import videoargs.VideoPlayerArgs

class VideoPlayerFragment : Fragment() {

    private val scope: Scope by ScopeReadOnlyProperty { this.lifecycle }
    /**
     * Koin's inject returns a Lazy, so the Router is resolved only when value is first read.
     */
    private val lazyService: Lazy<Router> = scope.inject()
    private val viewModel by navArgs<VideoPlayerArgs>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return composeView {
            AppTheme.Content {
                VideoPlayerScreen()
            }
        }
    }
}
