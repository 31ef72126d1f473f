package builders

import app.debounce.DebounceHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin definition bodies, selected by [kind]. */
class DefinitionBuilder2(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    // Only kind 1 is declared: the comment input's debouncer ("DEBOUNCE_TEXT"), running off the
    // main thread.
    override fun invoke(scope: Scope, params: ParametersHolder): Any = DebounceHelper<String>(CoroutineScope(Dispatchers.IO))
}
