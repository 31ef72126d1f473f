package app.di.scopes

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import sideeffect4.ClearStateSideEffect

/** Koin definition bodies of the report screen's scope, selected by [kind]. */
class CleanupDefinitions(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, params: ParametersHolder): Any = when (kind) {
        16 -> ClearStateSideEffect(scope.get())
        else -> throw IllegalArgumentException("kind $kind")
    }
}
