/*
 * Clears sessions by calling the delete-session endpoint, then hands the result to the processor.
 */
package app.logout

import app.logout2.UserSessionRepository
import app.network.api.SessionApi
import apiprocessor.ApiResultProcessor

class UserSessionRepositoryImpl(
  private val logoutApi: SessionApi,
  private val apiResultProcessor: ApiResultProcessor,
) : UserSessionRepository {
  override suspend fun clearSessions() {
    val result = logoutApi.deleteSession()
    // Processed, then discarded; nothing returns.
    apiResultProcessor.processAndDiscard(result)
  }
}
