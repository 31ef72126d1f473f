package search.module

import app.user.UserCollectionEntity
import app.mvi.Action
import app.users.UserProfileIntent
import app.users.UsersState
import app.store.buildStore
import flux.Flux
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Variant 0 builds the search store.
class DispatchFunction(val variant: Int, val target: Any) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any? {
        // Variant 0 expects Scope, ParametersHolder and SearchQualifiers.
        when (variant) {
            0 -> {
                val scope = first as Scope
                val parameterHolder = second as ParametersHolder
                val names = target as SearchQualifiers
                // Destructures the first injected parameter, so the caller must pass a
                // UserCollectionEntity as parameter one or this throws.
                val (userCollection: UserCollectionEntity) = parameterHolder
                return buildStore<Action, UsersState, UserProfileIntent>(Flux(scope, names, userCollection, 2))
            }
            // The other variant (a create-challenge date selection update) is built nowhere and was dropped.
            else -> throw IllegalArgumentException("unknown kind $variant")
        }
    }
}
