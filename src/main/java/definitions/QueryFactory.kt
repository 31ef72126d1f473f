package definitions

import app.banner.api.BannerQuery
import app.banner3.LastViewedBannerRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition bodies of the banner module (app.di8.ConfigLambda's module case); [kind] picks
 * the definition. Kind 25: when each user last viewed a banner.
 */
class QueryFactory(private val kind: Int) : (Scope, ParametersHolder) -> BannerQuery {

    override fun invoke(scope: Scope, parameters: ParametersHolder): BannerQuery = when (kind) {
        25 -> LastViewedBannerRepositoryImpl(scope.get(), scope.get())
        else -> throw IllegalArgumentException("QueryFactory has no kind $kind")
    }
}
