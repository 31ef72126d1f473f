package app.di2

import app.data2.RetrofitOtherUserRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin definition bodies, selected by [kind]. */
class DefinitionHelper3(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    // Only kind 14 is declared: other users' profiles from the server.
    override fun invoke(scope: Scope, params: ParametersHolder): Any = RetrofitOtherUserRepository(scope.get(), scope.get())
}
