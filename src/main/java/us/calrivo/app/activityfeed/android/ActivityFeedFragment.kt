package us.calrivo.app.activityfeed.android

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import compose.composeContent
import designsystem.DesignSystem
import org.koin.core.qualifier.named
import store.Store
import us.calrivo.core.ScopeReadOnlyProperty

class ActivityFeedFragment : Fragment() {
    /**
     * The scope follows the fragment lifecycle, so stores injected from it live and end with this
     * fragment.
     */
    private val scope by ScopeReadOnlyProperty { lifecycle }

    private val viewModel: Store by scope.inject()
    /**
     * The qualifier selects the banner Store binding instead of the unnamed one used for
     * viewModel.
     */
    private val bannerStore: Store by scope.inject(named("BANNER_STORE"))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = composeContent {
        DesignSystem.Theme {
            ActivityFeedScreen(viewModel, bannerStore)
        }
    }
}
