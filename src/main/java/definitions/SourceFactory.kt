package definitions

import app.banner.api.BannerSource
import app.banner3.BannerRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition bodies of the banner module (app.di8.ConfigLambda's module case); [kind] picks
 * the definition. Kind 25: the user's banners, fetched through BannerApi and kept in the bto_banner
 * table.
 */
class SourceFactory(private val kind: Int) : (Scope, ParametersHolder) -> BannerSource {

    override fun invoke(scope: Scope, parameters: ParametersHolder): BannerSource = when (kind) {
        25 -> BannerRepositoryImpl(scope.get(), scope.get(), scope.get(), scope.get())
        else -> throw IllegalArgumentException("SourceFactory has no kind $kind")
    }
}
