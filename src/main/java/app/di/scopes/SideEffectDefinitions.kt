package app.di.scopes

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import sideeffect4.ShowDetailsSideEffect

/** Koin definition bodies of the report screen's scope, selected by [kind]. */
class SideEffectDefinitions(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, params: ParametersHolder): Any = when (kind) {
        20 -> ShowDetailsSideEffect(scope.get())
        else -> throw IllegalArgumentException("kind $kind")
    }
}
