package app.di.scopes

import app.mvi.StateHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import report.ReportAction
import report.ReportState
import udf.composite.ActionDispatcher

/** Koin definition bodies of the report screen's scope, selected by [kind]. */
class DispatcherDefinitions(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, params: ParametersHolder): Any = when (kind) {
        // Applies report actions to the scope's report state through the scope's reducer function.
        21 -> ActionDispatcher<ReportState, ReportAction>(
            scope.get<StateHolder<ReportState>>(),
            scope.get<Function2<ReportState, ReportAction, ReportState>>(),
        )
        else -> throw IllegalArgumentException("kind $kind")
    }
}
