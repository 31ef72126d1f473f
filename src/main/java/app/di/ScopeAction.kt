/*
 * Runs one of three callbacks, chosen by id, against a captured target. One fills a Jetpack store
 * builder from a Koin scope, one reacts to visibility changes of a videos-feed fragment, and one
 * navigates a fragment to the publish destination. The types of both the argument and the target
 * follow from the id and are cast without checks, so a mismatch throws ClassCastException.
 */
package app.di

import androidx.fragment.app.Fragment
import challenge.sideeffects.ChallengesPagingSideEffect
import challenge.sideeffects.PagingRefreshSideEffect
import challenge.sideeffects.SearchSideEffect
import challenge.sideeffects.UpdateChallengeSideEffect
import destinations.PublishDestination
import feedevents.RefreshFeedEvent
import us.calrivo.app.videosfeed.android.VideosFeedFragment
import items.FeedItem
import app.mvi.EventDispatcher
import jetpack.JetpackStateObservable
import jetpack.JetpackStoreBuilder
import load.LoadState
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import routing.navigate
import udf.composite.SideEffect
import us.calrivo.videofeed.controller.store.VideosFeedState

class ScopeAction(val id: Int, val target: Any) : Function1<Any, Unit> {

    override fun invoke(value: Any) {
        when (id) {
            0 -> {
                val builder = value as JetpackStoreBuilder
                val scope = target as Scope
                // Qualified lookups pick the challenge-specific state observable, dispatcher and
                // search side effect. The other three side effects are resolved by type alone.
                builder.stateHolder(scope.get<JetpackStateObservable<*>>(named("CHALLENGES_STATE_OBSERVABLE")))
                builder.eventDispatcher(scope.get<EventDispatcher>(named("CHALLENGES_EVENT_DISPATCHER")))
                builder.sideEffects.addAll(
                    arrayOf<SideEffect>(
                        scope.get<ChallengesPagingSideEffect>(),
                        scope.get<PagingRefreshSideEffect>(),
                        scope.get<UpdateChallengeSideEffect>(),
                        scope.get<SearchSideEffect>(named("CHALLENGES_SEARCH_SIDE_EFFECT"))
                    )
                )
            }
            1 -> {
                val isVisible = value as Boolean
                val fragment = target as VideosFeedFragment
                fragment.visibilityState = fragment.visibilityState.copy(isVisible = isVisible)
                // For example, with playWhenVisible=true, isVisible=true, the fragment in the
                // foreground and a Video as the current item, the video plays and the flag is
                // cleared, so a later visible event does not restart it.
                if (fragment.visibilityState.playWhenVisible && isVisible) {
                    if (!fragment.isInBackground) {
                        // If the current item is not a video, playWhenVisible stays set, so
                        // playback is tried again on the next visible event.
                        val video = fragment.currentItem() as? FeedItem.Video
                        if (video != null) {
                            fragment.player?.play(video, true)
                            fragment.visibilityState = fragment.visibilityState.copy(playWhenVisible = false)
                        }
                    } else {
                        // Playback is deferred until the fragment comes back to the foreground.
                        fragment.playOnResume = true
                    }
                }
                // The refresh check runs on every visible event, whatever happened with playback
                // above.
                if (isVisible) {
                    val videos = (fragment.viewModel().store.stateHolder.state as VideosFeedState).videos
                    // Loading and error states skip the refresh, so it fires only once videos have
                    // loaded successfully.
                    if (videos is LoadState.Success) {
                        fragment.dispatcher().invoke(RefreshFeedEvent)
                    }
                }
            }
            else -> {
                // Every id other than 0 and 1 lands here.
                val fragment = target as Fragment
                fragment.navigate(PublishDestination(false))
            }
        }
    }
}
