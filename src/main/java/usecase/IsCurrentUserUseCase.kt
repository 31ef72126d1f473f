/*
 * Checks whether a given user id matches the first stored session's user id.
 */
package usecase

import app.repository.api.ActionHandler

class IsCurrentUserUseCase(private val sessionStorage: ActionHandler) {

    data class Arguments(val userId: String)

    suspend operator fun invoke(arguments: Arguments): Boolean {
        val userId = arguments.userId
        val sessionEntities = sessionStorage.handle()
        val currentSession = sessionEntities.firstOrNull()
        val currentUserId = currentSession?.userId

        /**
         * With no session the right side is null, so the non-null argument never matches and the
         * result is false.
         */
        return userId == currentUserId
    }

}
