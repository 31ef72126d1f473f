package observers

import app.store.ObservableState
import app.user.UserCollectionEntity
import app.users.UsersState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import search.module.SearchQualifiers

/**
 * Koin definition bodies chosen by [kind]. Kind 1: the observable state of the user list store
 * named by [names]; the first parameter (the listed collection) is passed on to the state
 * definition.
 */
class ObservableDefinitions(private val kind: Int, private val names: SearchQualifiers) : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        1 -> {
            val collection = parameters.elementAt<UserCollectionEntity>(0, UserCollectionEntity::class)
            ObservableState(scope.get<UsersState>(names.stateQualifier) { parametersOf(collection) })
        }
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
