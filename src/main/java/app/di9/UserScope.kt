/*
 * Holds a Koin-scoped view model for one user and resolves its stores and the status-text service
 * lazily from that scope. The user store gets userId as a parameter, and the videos and challenges
 * stores are chosen by named qualifiers. Creating the instance at once resolves the user store and
 * sends it LoadOtherUser on viewModelScope.
 */
package app.di9

import androidx.lifecycle.viewModelScope
import app.challenge.status.ChallengeStatusText
import app.store.JetpackStatefulStore
import app.mvi.Action
import app.mvi.UiEffect
import app.mvi.UiState2
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.scope.ScopeViewModel as ViewModelBase
import org.koin.core.parameter.parametersOf
import profile.otheruser.LoadOtherUser
import org.koin.core.qualifier.named

class UserScope(val userId: String) : ViewModelBase() {

    /**
     * Synchronized lazy, so the store is resolved once even if it is read from several threads;
     * the init block below is what first forces it.
     */
    val userStoreLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { scope.get<JetpackStatefulStore<Action, UiState2, UiEffect>> { parametersOf(userId) } }
    val videosStoreLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { scope.get<JetpackStatefulStore<Action, UiState2, UiEffect>>(videosQualifier) }
    val challengesStoreLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { scope.get<JetpackStatefulStore<Action, UiState2, UiEffect>>(challengesQualifier) }
    val serviceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { scope.get<ChallengeStatusText>() }

    init {
        userStoreLazy.value.getSendAction(viewModelScope)(LoadOtherUser)
    }

    companion object {
        private val videosQualifier = named("VIDEOS_STORE")
        private val challengesQualifier = named("CHALLENGES_STORE")
    }
}
