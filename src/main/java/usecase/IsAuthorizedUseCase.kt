/*
 * Reports whether the first stored session has a non-empty user id.
 */
package usecase

import app.repository.api.ActionHandler

class IsAuthorizedUseCase(private val sessionStorage: ActionHandler) {

    suspend operator fun invoke(): Boolean {
        val sessionEntities = sessionStorage.handle()
        val currentSession = sessionEntities.firstOrNull()
        val currentUserId = currentSession?.userId
        // A missing session, a null id or an empty id all give false.
        return !currentUserId.isNullOrEmpty()
    }

}
