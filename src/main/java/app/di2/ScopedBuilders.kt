package app.di2

import app.pincode.domain.GenerateKeysUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition bodies of app.di5.ModuleDefinition's pin-repeat scope; [kind] selects what is built.
 */
class ScopedBuilders(private val kind: Int) : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        22 -> GenerateKeysUseCase(scope.get(), scope.get(), scope.get())
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
