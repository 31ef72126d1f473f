package lambdas

import app.mvi.UiEffect
import app.store.EventChannel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition bodies chosen by [kind]. Kind 24: the event channel of a user list store (one per
 * store name, see search.module.defineModule).
 */
class ModuleLambdas(private val kind: Int) : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        24 -> EventChannel<UiEffect>()
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
