package app.data2

import app.gender.Clock
import app.network.api.UnauthorizedSessionApi
import app.network2.SessionGate
import app.network2.UnauthorizedSessionFactory
import app.repository.api.ActionHandler
import app.repository.api.DataLoader
import app.session2.Session2
import apiprocessor.ApiResultProcessor

class SessionRepositoryImpl(
    private val sessionApiSemaphoreHolder: SessionGate,
    private val sessionStorage: ActionHandler,
    private val sessionToNetworkModuleSessionMapper: Clock,
    private val applicationApi: UnauthorizedSessionApi,
    private val unauthorizedSessionRequestFactory: UnauthorizedSessionFactory,
    private val apiResultProcessor: ApiResultProcessor,
) : DataLoader<Session2> {

    override suspend fun update(): Session2 {
        // Holds the shared session semaphore for the whole request-and-store sequence, so
        // concurrent updates run one at a time.
        sessionApiSemaphoreHolder.sessionSemaphore.acquire()
        try {
            val request = unauthorizedSessionRequestFactory.create()
            val response = apiResultProcessor.processAndMap(
                applicationApi.createUnauthorizedSession(request),
                { it.toDomain() },
                emptyList()
            )
            // The new session is stored before it is returned, so callers never get a session that
            // was not persisted.
            sessionStorage.process(sessionToNetworkModuleSessionMapper.toAlternativeEntity(response))
            return response
        } finally {
            // Released in finally so a failed request or mapping error cannot leave the semaphore
            // held.
            sessionApiSemaphoreHolder.sessionSemaphore.release()
        }
    }
}
