package app.di.scopes

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import report.ReportReducer

/** Koin definition bodies of the report screen's scope, selected by [kind]. */
class DefinitionLambda(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, params: ParametersHolder): Any = when (kind) {
        // The reducer as the plain (state, action) -> state function the action dispatcher applies;
        // it is the scope's one ReportReducer.
        19 -> scope.get<ReportReducer>()
        else -> throw IllegalArgumentException("kind $kind")
    }
}
