package us.calrivo.app.videosfeed.android

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import ui.composeView
import app.dispatch.BaseVideoFeedFragment
import app.dispatch.LocalVideoFeedFragmentArgs
import app.dispatch.VideosFeedViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.resolveViewModel
import org.koin.core.parameter.parametersOf
import theme.ThemedSurface
import us.calrivo.app.R
import us.calrivo.videofeed.ui.local.LocalVideoFeedScreen

class LocalVideoFeedFragment : BaseVideoFeedFragment() {

    private val argumentsStateDelegate = navArgs<LocalVideoFeedFragmentArgs>()

    /**
     * The view model receives the navigation arguments as its creation parameter; they are read
     * lazily, when the view model is first accessed, so the fragment arguments must be set by
     * then. It is resolved in the fragment's own scope, which holds the feed's definitions.
     */
    @OptIn(KoinInternalApi::class)
    private val feedViewModel: VideosFeedViewModel by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(VideosFeedViewModel::class, viewModelStore, extras = defaultViewModelCreationExtras, scope = scope,
            parameters = { parametersOf(argumentsStateDelegate.value.localVideoNavArg) })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base view is created but discarded; only the Compose view is returned.
        super.onCreateView(inflater, container, savedInstanceState)
        return composeView {
            ThemedSurface.RenderSurface {
                // Screen actions go to the base fragment's handleAction; the player exists once
                // UpdatePlayerState(true) has been sent; until then the provider gives null and the
                // body shows its loader.
                LocalVideoFeedScreen(
                    store = store,
                    sendExternal = ::handleAction,
                    feedPlayerProvider = { feedPlayer },
                    onFeedPositionChanged = { position -> currentIndex = position },
                    onPlayerAttached = { view -> view?.let(::switchPlayerView) },
                    networkConnectedProvider = { isOnline }
                )
            }
        }
    }

    /**
     * Exposes the argument-built view model to the base class.
     */
    override val viewModel: VideosFeedViewModel
        get() = feedViewModel

    override fun getLayoutId(): Int = R.id.fragment_video_feed_local

    // This feed plays while its own destination is on top.
    override val feedDestinationId: Int get() = R.id.localVideoFeedFragment
}
