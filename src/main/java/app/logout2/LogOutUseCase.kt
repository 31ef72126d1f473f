package app.logout2

import app.cache.CacheStore
import app.data.DataSource
import app.functions.SwitchLambda
import app.repository.api.DataLoader
import app.session2.Session2
import usecase.SuspendUseCase

class LogOutUseCase(
    private val userSessionRepository: UserSessionRepository,
    private val sessionRepository: DataLoader,
    private val clearSessionUseCase: SuspendUseCase,
    private val myProfileFeatureApi: DataSource,
    private val logoutTrack: CacheStore,
    ) {

    /**
     * Order matters: sessions are cleared before profile data is refreshed and the session
     * reloaded.
     */
    suspend operator fun invoke() {
        userSessionRepository.clearSessions()
        clearSessionUseCase.execute()
        logoutTrack.cache._start(SwitchLambda(7))
        myProfileFeatureApi.refreshData()
        // Failures while reloading the session are ignored.
        runCatching {
            sessionRepository.load() as Session2
        }
    }
}
