package app.providers

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.auth.verification.ScryptAuthHashUseCase

/**
 * Koin definition bodies of app.di2.ModuleBlocks' root singletons; [kind] selects what is built.
 */
class AuthHashDefinitions(private val kind: Int) : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        // ScryptAuthHashUseCase: the scrypt auth hash.
        18 -> ScryptAuthHashUseCase(scope.get(), scope.get(), scope.get())
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
