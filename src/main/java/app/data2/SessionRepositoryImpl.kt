/*
 * Creates an unauthorized session through the API and stores it, guarding the call with the
 * session semaphore from SessionGate. load acquires a permit and builds the request from the
 * factory. It then maps the API result to a Session and hands the mapper's save output to the
 * storage handler before returning the session.
 */
package app.data2

import app.network.api.UnauthorizedSessionApi
import app.network2.SessionGate
import app.network2.UnauthorizedSessionRequestFactory
import app.repository.api.ActionHandler
import app.repository.api.DataLoader
import app.session3.HeaderBinding
import apiprocessor.ApiResultProcessor
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.network.Session

class SessionRepositoryImpl(
    private val sessionApiSemaphoreHolder: SessionGate,
    private val sessionStorage: ActionHandler,
    private val sessionToNetworkModuleSessionMapper: HeaderBinding,
    private val applicationApi: UnauthorizedSessionApi,
    private val unauthorizedSessionRequestFactory: UnauthorizedSessionRequestFactory,
    private val apiResultProcessor: ApiResultProcessor,
) : DataLoader {

    override suspend fun load(): Session {
        sessionApiSemaphoreHolder.sessionSemaphore.acquire()
        try {
            val request = unauthorizedSessionRequestFactory.create()
            // A null mapped result is turned into SomethingWentWrongException.
            val response = apiResultProcessor.processAndMap(
                applicationApi.createUnauthorizedSession(request),
                { Session(it!!.accessToken, it.refreshToken, it.userId) },
                emptyList()
            ) ?: throw CommonException.SomethingWentWrongException()
            // The session is stored before it is returned, so callers see it already saved.
            sessionStorage.process(sessionToNetworkModuleSessionMapper.save(response))
            return response
        } finally {
            // Released in finally so a failing request, mapping or storage step does not leave the
            // permit held.
            sessionApiSemaphoreHolder.sessionSemaphore.release()
        }
    }
}
