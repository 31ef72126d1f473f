/*
 * Koin definition that assembles a UserClickSideEffect for one store. It pulls the effect handler,
 * PlaylistController and users StateHolder by that store's qualifiers, and IsCurrentUserUseCase
 * without a qualifier.
 */
package search.module

import usecase.IsCurrentUserUseCase
import app.users.PlaylistController
import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.users.UserProfileIntent
import app.users.UsersState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import sideeffect.UserClickSideEffect

internal class UserClickFactory(val names: SearchQualifiers) : (Scope, ParametersHolder) -> UserClickSideEffect {
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): UserClickSideEffect {
        return UserClickSideEffect(
                scope.get<EffectHandler<UserProfileIntent>>(EffectHandler::class, names.dispatcherQualifier, null),
                scope.get<IsCurrentUserUseCase>(IsCurrentUserUseCase::class, null, null),
                scope.get<PlaylistController>(PlaylistController::class, names.trackQualifier, null),
                scope.get<StateHolder<UsersState>>(StateHolder::class, names.observableQualifier, null)
        )
    }
}
