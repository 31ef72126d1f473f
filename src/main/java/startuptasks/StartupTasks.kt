package startuptasks

import io.sentry.Sentry
import io.sentry.protocol.User
import org.koin.core.context.GlobalContext
import usecase.GetCurrentUserIdUseCase

/**
 * Start-up work that reads storage, run off the main thread: error reports name the signed-in user,
 * or no user when nobody is signed in.
 */
suspend fun runStartupTasks() {
    val userId = GlobalContext.get().get<GetCurrentUserIdUseCase>().execute()
    Sentry.setUser(userId?.let { User().apply { id = it } })
}
