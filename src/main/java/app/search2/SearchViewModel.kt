/*
 * ViewModel that resolves four stores and a ChallengeStatusText from its Koin scope. It starts the
 * search store with the tab it was created with.
 */
package app.search2

import androidx.lifecycle.viewModelScope
import app.challenge.status.ChallengeStatusText
import app.search3.Initialize
import app.store.JetpackStatefulStore
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import app.mvi.Action
import app.mvi.UiEffect
import app.search3.SearchState
import app.search3.SearchSubAction
import app.users.UserProfileIntent
import app.users.UsersState
import app.videos.VideosState
import app.user.UserCollectionEntity
import challenges.ChallengesState
import us.calrivo.search.controller.SearchTabEntity
import org.koin.androidx.scope.ScopeViewModel as ViewModelBase

class SearchViewModel(selectedTab : SearchTabEntity): ViewModelBase() {
    /**
     * Koin keys definitions by class, not by generic arguments, so the qualifier is what tells
     * these same-shaped JetpackStatefulStore injections apart.
     */
    internal val challengesStore by scope.inject<JetpackStatefulStore<Action, ChallengesState, UiEffect>>(named("CHALLENGES_STORE"))
    val videosStore by scope.inject<JetpackStatefulStore<Action, VideosState, UiEffect>>(named("VIDEOS_STORE"))
    /**
     * parametersOf passes a UserCollectionEntity.Search to the users store's definition when it is
     * first resolved.
     */
    internal val usersSearchStore by scope.inject<JetpackStatefulStore<Action, UsersState, UserProfileIntent>>(named("users_search")) { parametersOf(UserCollectionEntity.Search("")) }
    val searchStore by scope.inject<JetpackStatefulStore<Action, SearchState, SearchSubAction>>()
    val sessionStore by scope.inject<ChallengeStatusText>()
    init {
        // The injections are lazy, so this line resolves searchStore. Initialize is sent once per
        // ViewModel instance, on viewModelScope.
        searchStore.getSendAction(viewModelScope).invoke(
            Initialize(selectedTab)
        )
    }

}
