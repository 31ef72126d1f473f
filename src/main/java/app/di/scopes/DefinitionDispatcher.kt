package app.di.scopes

import app.session.Result
import app.store.ObservableState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import report.ReportState
import us.calrivo.report.controller.store.ReportMessageState

/** Koin definition bodies of the report screen's scope, selected by [kind]. */
class DefinitionDispatcher(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, params: ParametersHolder): Any = when (kind) {
        // The report screen starts with its complaint options loading, no message and nothing
        // selected; its state key is "Report".
        22 -> ObservableState(
            ReportState(
                complaintsState = Result.Loading,
                reportMessageState = ReportMessageState.None,
                selectedComplaint = null,
                screenName = "Report",
            )
        )
        else -> throw IllegalArgumentException("kind $kind")
    }
}
