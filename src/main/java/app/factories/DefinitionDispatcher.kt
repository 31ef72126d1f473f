package app.factories

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import twofa.domain.TwoFaStatusUseCase

/**
 * Koin definition bodies of app.di2.ModuleBlocks' root singletons; [kind] selects what is built.
 */
class DefinitionDispatcher(private val kind: Int) : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        // TwoFaStatusUseCase: whether the signed-in profile has two-factor on.
        18 -> TwoFaStatusUseCase(scope.get())
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
