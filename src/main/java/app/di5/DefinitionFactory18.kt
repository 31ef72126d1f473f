package app.di5

import app.logout.UserSessionRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin definition bodies, selected by [kind]. */
class DefinitionFactory18(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    // Only kind 13 is declared: the session on the server (log out).
    override fun invoke(scope: Scope, params: ParametersHolder): Any = UserSessionRepositoryImpl(scope.get(), scope.get())
}
