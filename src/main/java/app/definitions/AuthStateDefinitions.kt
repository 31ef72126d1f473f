package app.definitions

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.auth.verification.AuthStateRepositoryHolder

/**
 * Koin definition bodies of app.di2.ModuleBlocks' root singletons; [kind] selects what is built.
 */
class AuthStateDefinitions(private val kind: Int) : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        // AuthStateRepositoryHolder: the social-login options holder.
        17 -> AuthStateRepositoryHolder(scope.get())
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
