package app.di.modules

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import challenge.api.PaidChallengeApi // the type ChargeChallengeRepositoryImpl asks for
import retrofit2.Retrofit

/**
 * Koin definitions; [definitionId] selects which instance is created.
 */
class NetworkDefinitions(@JvmField val definitionId: Int) : (Scope, ParametersHolder) -> Any {

    /**
     * Only id 2 is registered (the paid challenge API); any other id throws.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        when (definitionId) {
            // Uses the Retrofit instance qualified "LightRetrofit", not the default one; a missing
            // qualifier fails at resolution.
            2 -> scope.get<Retrofit>(named("LightRetrofit")).create(PaidChallengeApi::class.java)
            else -> throw IllegalArgumentException("kind $definitionId")
        }
}
