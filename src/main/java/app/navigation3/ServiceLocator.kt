package app.navigation3

import app.challenge.status.ChallengeStatusText
import app.model.ItemList
import app.mvi.Action
import app.mvi.UiEffect
import app.profile2.MyProfileState
import app.profile2.ProfileEffect
import app.videos.VideosState
import challenges.ChallengesState
import app.search.query.DeletionStatus
import app.store.JetpackStatefulStore
import org.koin.androidx.scope.ScopeViewModel as ViewModelBase
import org.koin.core.qualifier.named
import upload2.UploadEvents

/**
 * The my-profile screen's view model. Its Koin scope (app.di6.DispatchFunction case 2) holds the
 * profile store and the videos and challenges lists; the other values are app-wide singletons.
 * Exposes them as lazy properties; each one is resolved on first access, not at construction.
 */
class ServiceLocator : ViewModelBase() {
    val profileStore = scope.inject<JetpackStatefulStore<Action, MyProfileState, ProfileEffect>>()
    /**
     * The two stores share a type, so only the named qualifier tells them apart.
     */
    val videosStore = scope.inject<JetpackStatefulStore<Action, VideosState, UiEffect>>(named("VIDEOS_STORE"))
    internal val challengesStore = scope.inject<JetpackStatefulStore<Action, ChallengesState, UiEffect>>(named("CHALLENGES_STORE"))
    val challengeStatusText = scope.inject<ChallengeStatusText>()
    /** Upload events: a published video asks the profile to reload its videos. */
    val profileUpdates = scope.inject<UploadEvents>()
    /** The id of a video deleted elsewhere, still to be removed from the profile's list. */
    val deletionStatus = scope.inject<DeletionStatus>()
    /** Ids of challenges deleted elsewhere, still to be removed from the profile's list. */
    val itemList = scope.inject<ItemList>()
}
