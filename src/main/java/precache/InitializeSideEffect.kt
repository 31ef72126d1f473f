package precache

import dalnolor.DalnoLorAction
import dalnolor.DalnoLorAction.BannerToCacheFetched
import dalnolor.DalnoLorState
import dalnolor.InitializeAction
import precache.domain.GetBannersToCacheUseCase
import ui.tasks.GenerateBtoHeadersUseCase
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

/**
 * Starts precaching by putting the first banner to cache into state with freshly built headers.
 */
class InitializeSideEffect (
    private val stateUpdater: ActionDispatcher<DalnoLorState, DalnoLorAction>,
    private val getBannersToCacheUseCase: GetBannersToCacheUseCase,
    private val generateBtoHeadersUseCase: GenerateBtoHeadersUseCase,
) : SideEffect<InitializeAction> {

    override suspend fun handle(action: InitializeAction) {
        execute()
    }

    suspend fun execute() {
        val bannersToCache = getBannersToCacheUseCase()

        // With nothing to cache no action is dispatched and headers are never built.
        if (bannersToCache.isEmpty()) return

        // Headers are built once here and travel with the banner in the dispatched action.
        // Headers without a value (an install id not known yet) are left out.
        val headers = generateBtoHeadersUseCase.buildHeaders().mapNotNull { (k, v) -> v?.let { k to it } }.toMap()
        stateUpdater.dispatch(
            BannerToCacheFetched(
                bannersToCache.first(),
                headers,
            ),
        )
    }
}
