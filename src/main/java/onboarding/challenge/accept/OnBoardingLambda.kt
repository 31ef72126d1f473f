package onboarding.challenge.accept

import app.onboarding2.OnBoardingIntent
import app.store.ObservableState
import app.mvi.UiState2
import app.collections.UserCollectionEntity
import app.users.UsersState
import search.module.SearchQualifiers
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import us.calrivo.app.onboarding.challenge.accept.android.OnBoardingChallengeAcceptFragment

// Scoped definition: resolves the initial state for the given collection entity and wraps it.
internal fun searchStoreForScopedFragments(
    names: SearchQualifiers
): Scope.(ParametersHolder) -> ObservableState<UiState2> = { (userCollectionEntity: UserCollectionEntity) ->
    ObservableState(
        get<UiState2>(UsersState::class, names.stateQualifier) { parametersOf(userCollectionEntity) }
    )
}

// Reports the shown item; the position is sent 1-based.
internal fun itemShownListener(fragment: OnBoardingChallengeAcceptFragment): (Int, Int) -> Unit =
    { position, _ ->
        fragment.store.dispatch(
            OnBoardingIntent.OnItemShownIntent(
                fragment.adapter.itemCount(),
                position + 1,
                fragment.args.challengeId == null
            )
        )
    }
