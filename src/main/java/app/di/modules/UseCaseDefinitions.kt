package app.di.modules

import complaint.submit.SubmitComplaintUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin definition bodies of the report screen's use cases, selected by [kind]. */
class UseCaseDefinitions(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, params: ParametersHolder): Any = when (kind) {
        17 -> SubmitComplaintUseCase(scope.get(), scope.get())
        else -> throw IllegalArgumentException("kind $kind")
    }
}
