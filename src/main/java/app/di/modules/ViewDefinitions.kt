package app.di.modules

import app.challenge.loader.ChallengeLoader
import app.challenge.sideeffect.ChallengeReloadSideEffect
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definitions; [definitionId] selects which instance is created.
 */
class ViewDefinitions(@JvmField val definitionId: Int) : (Scope, ParametersHolder) -> Any {

    /**
     * Only id 2 is registered (the challenge reload side effect); any other id throws.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        when (definitionId) {
            2 -> ChallengeReloadSideEffect(
                challengeLoader = scope.get<ChallengeLoader>(),
            )
            else -> throw IllegalArgumentException("kind $definitionId")
        }
}
