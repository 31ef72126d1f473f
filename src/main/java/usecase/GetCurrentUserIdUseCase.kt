/*
 * Returns the user id of the first stored session, or null when no session exists.
 */
package usecase

import app.repository.api.ActionHandler

class GetCurrentUserIdUseCase(private val sessionStorage: ActionHandler) {

    suspend fun execute(): String? {
        val sessionEntities = sessionStorage.handle()
        return sessionEntities.firstOrNull()?.userId
    }
}
