package app.di4

import app.data2.SystemTimeService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin definition bodies, selected by [kind]. */
class DefinitionDispatcher4(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    // Only kind 16 is declared: the current time.
    override fun invoke(scope: Scope, params: ParametersHolder): Any = SystemTimeService()
}
