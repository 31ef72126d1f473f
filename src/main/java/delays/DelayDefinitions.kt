package delays

import app.debounce.DebounceHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition bodies chosen by [kind]. Kind 22: the debouncer of a user list's search query,
 * running its action on the IO dispatcher.
 */
class DelayDefinitions(private val kind: Int) : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        22 -> DebounceHelper<String>(CoroutineScope(Dispatchers.IO))
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
