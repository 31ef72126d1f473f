package app.providers

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecase.GetOtherUserUseCase

/**
 * Koin definition bodies of app.di2.ModuleBlocks' root singletons; [kind] selects what is built.
 */
class OtherUserDefinitions(private val kind: Int) : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        // GetOtherUserUseCase: loading another user's profile.
        19 -> GetOtherUserUseCase(scope.get())
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
