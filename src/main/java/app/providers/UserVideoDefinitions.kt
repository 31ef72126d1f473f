package app.providers

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import uservideo.SearchUserVideosUseCase

/**
 * Koin definition bodies of app.di2.ModuleBlocks' root singletons; [kind] selects what is built.
 */
class UserVideoDefinitions(private val kind: Int) : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        // SearchUserVideosUseCase: searching a user's videos.
        15 -> SearchUserVideosUseCase(scope.get())
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
