package app.definitions

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecase.UserRepositoryUseCase

/**
 * Koin definition bodies of app.di2.ModuleBlocks' root singletons; [kind] selects what is built.
 */
class UserRepositoryDefinitions(private val kind: Int) : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        // UserRepositoryUseCase: the user repository use case.
        15 -> UserRepositoryUseCase(scope.get())
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
