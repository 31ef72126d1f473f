package usecase

import app.repository.api.ActionHandler
import app.session.SessionEntity

class GetCurrentUserIdUseCase(private val sessionStorage: ActionHandler) {

    /**
     * Takes the first session's user id; null when no session is stored.
     */
    suspend fun execute(): String? {
        val sessionEntities = sessionStorage.handle() as List<SessionEntity>
        return sessionEntities.firstOrNull()?.userId
    }
}
