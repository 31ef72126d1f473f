/*
 * Clears a session by running the session storage's action first and then clearing all user data.
 */
package app.domain

import app.repository.api.ActionHandler as SessionStorage
import app.usecase.ClearSessionUseCase
import app.usecase.ClearUserDataUseCase

class ClearSessionUseCaseImpl(
    private val sessionStorage: SessionStorage,
    private val clearUserDataUseCase: ClearUserDataUseCase
) : ClearSessionUseCase {

    override suspend fun invoke() {
        sessionStorage.run()
        clearUserDataUseCase()
    }

}
