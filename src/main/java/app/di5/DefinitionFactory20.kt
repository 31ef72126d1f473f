package app.di5

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import suggest.SuggestionRepositoryImpl

/** Koin definition bodies, selected by [kind]. */
class DefinitionFactory20(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    // Only kind 18 is declared: the mention suggestions from the server.
    override fun invoke(scope: Scope, params: ParametersHolder): Any = SuggestionRepositoryImpl(scope.get(), scope.get())
}
