package app.search2

import androidx.lifecycle.viewModelScope
import app.challenge.status.ChallengeStatusText
import app.search3.Initialize
import app.store.JetpackStatefulStore
import injection.parametersOf
import qualifiers.QualifierFactory
import us.calrivo.search.controller.SearchTabEntity
import viewmodel.ViewModelBase

class SearchViewModel(selectedTab : SearchTabEntity): ViewModelBase() {
    /**
     * Stores are found by qualifier name, so these strings must match the names they were
     * registered under.
     */
    val challengesStore by scope<JetpackStatefulStore<*, *, *>>(QualifierFactory.named("CHALLENGES_STORE"))
    val videosStore by scope<JetpackStatefulStore<*, *, *>>(QualifierFactory.named("VIDEOS_STORE"))
    val usersSearchStore by scope<JetpackStatefulStore<*, *, *>>(QualifierFactory.named("users_search")) { parametersOf() }
    val searchStore by scope<JetpackStatefulStore<Any, *, *>>()
    val sessionStore by scope<ChallengeStatusText>()
    /**
     * Initialize is sent as the view model is built, so the search store knows the selected tab
     * before the screen reads its state.
     */
    init {
        searchStore.sendAction(viewModelScope).invoke(
            Initialize(selectedTab)
        )
    }

}
