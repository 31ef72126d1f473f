package definitions

import app.banner.api.BannerFinishRecorder
import app.banner3.BannerRepositoryImpl2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition bodies of the banner module (app.di8.ConfigLambda's module case); [kind] picks
 * the definition. Kind 24: records finished banner views and reports them to the server.
 */
class RecorderFactory(private val kind: Int) : (Scope, ParametersHolder) -> BannerFinishRecorder {

    override fun invoke(scope: Scope, parameters: ParametersHolder): BannerFinishRecorder = when (kind) {
        24 -> BannerRepositoryImpl2(scope.get(), scope.get(), scope.get(), scope.get())
        else -> throw IllegalArgumentException("RecorderFactory has no kind $kind")
    }
}
