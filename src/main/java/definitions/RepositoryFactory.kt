package definitions

import app.banner.api.BannerHeadersRepository
import app.banner3.HttpHeaderValues
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition bodies of the banner module (app.di8.ConfigLambda's module case); [kind] picks
 * the definition. Kind 25: the names of the headers sent with banner requests, read from the app's
 * RequestHeaders.
 */
class RepositoryFactory(private val kind: Int) : (Scope, ParametersHolder) -> BannerHeadersRepository {

    override fun invoke(scope: Scope, parameters: ParametersHolder): BannerHeadersRepository = when (kind) {
        25 -> HttpHeaderValues(scope.get())
        else -> throw IllegalArgumentException("RepositoryFactory has no kind $kind")
    }
}
