package app.domain

import app.storage.local.SessionStorage
import app.usecase.ClearSessionUseCase
import app.usecase.ClearUserDataUseCase

class ClearSessionUseCaseImpl(
    private val sessionStorage: SessionStorage,
    private val clearUserDataUseCase: ClearUserDataUseCase
) : ClearSessionUseCase {

    /**
     * Session storage is cleared before the user data.
     */
    override suspend fun invoke() {
        sessionStorage.clear()
        clearUserDataUseCase()
    }

}
