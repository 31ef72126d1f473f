package app.di.modules

import app.capture.sideeffect.ErrorSideEffect
import app.collections.readOnlyListOf
import app.paging.PagingState
import app.provider.TextProvider
import app.repository.api.RepositoryLists
import app.sideeffect.SupportClickSideEffect
import app.users.UsersState
import app.user.UserEntity
import app.users.model.UserListType
import bto.view.usecase.BtoDataSource
import bto.view.usecase.FetchBtoUseCase
import challenge.state.StateReducer
import app.mvi.EffectHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import us.calrivo.network.api.PaidChallengeApi
import retrofit2.Retrofit
import usecase.GetServerSettingsUseCase
import sharelink.WebLinkProvider
import udf.composite.ActionDispatcher
import app.mvi.StateHolder

/**
 * Koin definitions; [definitionId] selects which instance is created.
 */
class NetworkDefinitions(@JvmField val definitionId: Int) : (Scope, ParametersHolder) -> Any {

    /**
     * Any id outside 0..5 returns a new StateReducer.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        when (definitionId) {
            0 -> WebLinkProvider(scope.get<ActionDispatcher>(), scope.get<GetServerSettingsUseCase>())
            1 -> {
                // A UserListType must be passed as the first parameter.
                val type = params.elementAt<UserListType>(0, UserListType::class)
                // The when is exhaustive only while UserListType has exactly these four subtypes;
                // a new subtype stops this compiling until it gets a title.
                val title = when (type) {
                    is UserListType.Subscriptions -> "Subscriptions"
                    is UserListType.Subscribers -> "Subscribers"
                    is UserListType.Likes -> "Likes"
                    is UserListType.Search -> "Search"
                }
                // Paging starts empty with both refresh and append Initial, and the last argument
                // null.
                val pagingState = PagingState<String, UserEntity>(
                    PagingState.RefreshState.Initial,
                    PagingState.AppendState.Initial,
                    readOnlyListOf<UserEntity>(),
                    null,
                )
                UsersState(pagingState, title, type)
            }
            // Uses the Retrofit instance qualified "LightRetrofit", not the default one; a missing
            // qualifier fails at resolution.
            2 -> scope.get<Retrofit>(named("LightRetrofit")).create(PaidChallengeApi::class.java)
            3 -> FetchBtoUseCase(scope.get<BtoDataSource>(), scope.get<TextProvider>())
            4 -> SupportClickSideEffect(scope.get<RepositoryLists>())
            5 -> ErrorSideEffect(
                scope.get<ActionDispatcher>(),
                scope.get<StateHolder>(),
                scope.get<EffectHandler>(),
            )
            else -> StateReducer()
        }
}
