package app.di4

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import social.auth.data.ConfirmLoginRepositoryImpl

/** Koin definition bodies, selected by [kind]. */
class DefinitionHelper4(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    // Only kind 13 is declared: the social sign-in confirmation.
    override fun invoke(scope: Scope, params: ParametersHolder): Any = ConfirmLoginRepositoryImpl(scope.get(), scope.get(), scope.get(), scope.get())
}
