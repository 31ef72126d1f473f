package app.di.scopes

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import report.ReportReducer

/** Koin definition bodies of the report screen's scope, selected by [kind]. */
class DefinitionFactory(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, params: ParametersHolder): Any = when (kind) {
        // The report screen's reducer.
        19 -> ReportReducer()
        else -> throw IllegalArgumentException("kind $kind")
    }
}
