/*
 * Logs the user out in a fixed order. It clears stored sessions, runs the session-clearing use
 * case, records a tracking event, then refreshes profile data. Last, it reloads the session. Any
 * exception from the earlier steps stops the sequence and reaches the caller.
 */
package app.logout2

import app.analytics3.CacheStore
import app.data.DataSource
import app.functions.SwitchLambda
import app.repository.api.DataLoader
import us.calrivo.network.Session as Session2
import usecase.SuspendUseCase

class LogOutUseCase(
    private val userSessionRepository: UserSessionRepository,
    private val sessionRepository: DataLoader,
    private val clearSessionUseCase: SuspendUseCase,
    private val myProfileFeatureApi: DataSource,
    private val logoutTrack: CacheStore,
    ) {

    suspend operator fun invoke() {
        userSessionRepository.clearSessions()
        clearSessionUseCase.execute()
        logoutTrack.track { SwitchLambda(7)(this) }
        myProfileFeatureApi.refreshData()
        // Failures while reloading the session are ignored.
        runCatching {
            // The loaded value is discarded; a result that is not a Session2 fails the cast, which
            // runCatching also absorbs.
            sessionRepository.load() as Session2
        }
    }
}
