package app.di.modules

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import sideeffect4.SubmitReportClickSideEffect

/** Koin definition bodies of the report screen's side effects, selected by [kind]. */
class ServiceDefinition(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, params: ParametersHolder): Any = when (kind) {
        // Sends the chosen complaint: the scope's state updater, effect channel, use case and tracker.
        19 -> SubmitReportClickSideEffect(scope.get(), scope.get(), scope.get(), scope.get())
        else -> throw IllegalArgumentException("kind $kind")
    }
}
