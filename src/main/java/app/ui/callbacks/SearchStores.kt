package app.ui.callbacks

import app.mvi.Action
import app.search3.SearchState
import app.search3.SearchSubAction
import app.store.JetpackStatefulStore
import app.users.UserProfileIntent
import app.users.UsersState
import app.videos.VideosState
import challenges.ChallengesState

/**
 * The search screen's stores: one per result tab and the search field's own store, whose events
 * are fanned out to the tabs.
 */
internal class SearchStores(
    val videosStore: JetpackStatefulStore<Action, VideosState, *>,
    val challengesStore: JetpackStatefulStore<Action, ChallengesState, *>,
    val usersStore: JetpackStatefulStore<Action, UsersState, UserProfileIntent>,
    val searchStore: JetpackStatefulStore<Action, SearchState, SearchSubAction>,
)
