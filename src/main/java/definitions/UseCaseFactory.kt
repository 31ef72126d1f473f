package definitions

import bto.view.usecase.FetchBtoUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition bodies of the banner module (app.di8.ConfigLambda's module case); [kind] picks
 * the definition. Kind 27: fetches the banners and picks the one to show at start.
 */
class UseCaseFactory(private val kind: Int) : (Scope, ParametersHolder) -> FetchBtoUseCase {

    override fun invoke(scope: Scope, parameters: ParametersHolder): FetchBtoUseCase = when (kind) {
        27 -> FetchBtoUseCase(scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
        else -> throw IllegalArgumentException("UseCaseFactory has no kind $kind")
    }
}
