/*
 * Koin definition that assembles a SubscribeSideEffect. It takes the effect handler, users
 * StateHolder and PlaylistController from this store's qualifiers in the scope, and takes
 * UserRepository and TimedEventSink from unqualified definitions.
 */
package search.module

import app.repository.api.TimedEventSink
import app.repository.api.UserRepository
import app.users.PlaylistController
import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.users.UserProfileIntent
import app.users.UsersState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import sideeffect.SubscribeSideEffect

internal class SubscribeFactory(val names: SearchQualifiers) : (Scope, ParametersHolder) -> SubscribeSideEffect {
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): SubscribeSideEffect {
        return SubscribeSideEffect(
                scope.get<EffectHandler<UserProfileIntent>>(EffectHandler::class, names.dispatcherQualifier, null),
                scope.get<UserRepository>(UserRepository::class, null, null),
                scope.get<StateHolder<UsersState>>(StateHolder::class, names.observableQualifier, null),
                scope.get<PlaylistController>(PlaylistController::class, names.trackQualifier, null),
                scope.get<TimedEventSink>(TimedEventSink::class, null, null)
        )
    }
}
