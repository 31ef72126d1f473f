package app.di5

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pincode.data.PinCodeRepositoryImpl

/** Koin definition bodies, selected by [kind]. */
class DefinitionFactory15(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    // Only kind 15 is declared: the PIN code, kept in the encrypted storage.
    override fun invoke(scope: Scope, params: ParametersHolder): Any = PinCodeRepositoryImpl(scope.get())
}
