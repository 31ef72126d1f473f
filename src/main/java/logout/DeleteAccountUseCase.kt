/*
 * Deletes the signed-in user's account, records a tracking event, clears the session and then
 * reloads session data, stopping at the first failure before the final load.
 */
package logout

import app.analytics3.CacheStore
import app.functions.SwitchLambda
import app.myprofile.domain.MyProfileRepository
import app.repository.api.DataLoader
import us.calrivo.entity.exceptions.CommonException
import usecase.GetCurrentUserIdUseCase
import usecase.SuspendUseCase

class DeleteAccountUseCase(
    private val getUserIdUseCase: GetCurrentUserIdUseCase,
    private val myProfileRepository: MyProfileRepository,
    private val clearSessionUseCase: SuspendUseCase,
    private val sessionRepository: DataLoader,
    private val logoutTrack: CacheStore,
) {
    suspend operator fun invoke() {
        // Without a current user id nothing is deleted or cleared, and the call fails at once.
        val userId = getUserIdUseCase.execute() ?: throw CommonException.SomethingWentWrongException()

        myProfileRepository.deleteAccount(userId)

        // Runs only after deleteAccount returns, so a failed deletion is never tracked.
        logoutTrack.track { SwitchLambda(7)(this) }

        // A throw from deleteAccount or tracking skips clearing the session.
        clearSessionUseCase.execute()

        // A failure while loading the session is ignored.
        runCatching { sessionRepository.load() }
    }
}
