package lambdas

import app.users.PlaylistController
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition bodies chosen by [kind]. Kind 25: the analytics of a user list, over the app's
 * tracker.
 */
class ProviderLambdas(private val kind: Int) : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        25 -> PlaylistController(scope.get())
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
