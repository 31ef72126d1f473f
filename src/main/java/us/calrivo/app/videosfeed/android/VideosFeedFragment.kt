/*
 * Hosts the main video feed in a Compose view on top of the shared feed fragment base, handing the
 * screen the base's store, player, playback holder, position and connectivity. Navigation
 * arguments drive two one-off steps: a deleted-account flag sends the user to login from onCreate,
 * and an app-rate flag makes the composition dispatch the rate dialog action.
 */
package us.calrivo.app.videosfeed.android

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.navArgs
import ui.composeView
import app.feed.action.ShowAppRateDialog
import app.dispatch.BaseVideoFeedFragment
import app.dispatch.VideosFeedFragmentArgs
import analytics2.TrackContainer
import app.extensions.navigateTo
import theme.ThemedSurface
import us.calrivo.app.R
import us.calrivo.videofeed.ui.feed.VideoFeedScreen

class VideosFeedFragment : BaseVideoFeedFragment() {

    private val argumentsStateDelegate = navArgs<VideosFeedFragmentArgs>()

    /**
     * The ads videos' tracker the screen needs, resolved lazily from the fragment scope on first
     * use inside the composition.
     */
    private val screenDependency by scope.inject<TrackContainer>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fragment arguments persist across recreation, so this check runs again whenever the
        // fragment is recreated with the flag still set.
        if (argumentsStateDelegate.value.isAccountDeleted) {
            navigateTo(ActionOnlyNavDirections(R.id.action_global_loginFragment))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return composeView {
            // The player and holder providers below use !!, so they throw if the screen calls them
            // before the player exists.
            ThemedSurface.RenderSurface {
                // Screen actions (navigation, menus, sharing) go to the base fragment's handleAction;
                // the player and its holder exist once UpdatePlayerState(true) has been sent.
                VideoFeedScreen(
                    store = store,
                    sendExternal = ::handleAction,
                    feedPlayerProvider = { feedPlayer!! },
                    frameDataHandlerProvider = { playbackHolder!! },
                    adsVideoTrack = screenDependency,
                    onFeedPositionChanged = { position -> currentIndex = position },
                    onPlayerAttached = ::switchPlayerView,
                    networkConnectedProvider = { isOnline }
                )
                if (argumentsStateDelegate.value.showAppRate) {
                    // Keyed on an unchanging argument, this effect runs once while it stays in the
                    // composition, not on every recomposition.
                    LaunchedEffect(argumentsStateDelegate.value.showAppRate) {
                        sendAction(ShowAppRateDialog)
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.id.fragment_videos_feed
}
