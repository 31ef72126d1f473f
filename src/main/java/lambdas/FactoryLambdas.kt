package lambdas

import app.users.domain.GetUsersUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition bodies chosen by [kind]. Kind 27: the use case that loads one page of a user
 * list, from the shared user repository and current-user lookup.
 */
class FactoryLambdas(private val kind: Int) : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        27 -> GetUsersUseCase(scope.get(), scope.get())
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
