/*
 * Blocks and unblocks another user through the block API by passing each raw response to the
 * shared result processor. Each call also passes a mapper that turns the response into the
 * other-user entity and a fixed table of HTTP error signatures. Both methods share that same
 * mapper shape and the same error list.
 */
package app.block

import apiprocessor.ApiResultProcessor
import apiprocessor.ErrorSignature
import apiprocessor.ErrorSignatureFromCode
import apiprocessor.ErrorSignatureFromKey
import app.network.api.UserBlockApi
import java.net.HttpURLConnection
import us.calrivo.entity.exceptions.CommonException

class BlockUserRepositoryImpl(
    private val blockUserApi: UserBlockApi,
    private val apiResultProcessor: ApiResultProcessor
) : BlockUserRepository {

    /**
     * Both calls answer with the updated public user, returned as the other-user entity; failures
     * go through errorHandlers.
     */
    override suspend fun unblockUser(userId: String) =
        apiResultProcessor.processAndMap(
            blockUserApi.unblockUser(userId),
            ({ response -> response?.toModel() ?: throw CommonException.SomethingWentWrongException() }),
            errorHandlers
        )!!

    /**
     * Works the same way as unblockUser. A null response makes the mapper throw
     * SomethingWentWrongException, and the trailing !! turns a null processor result into a
     * NullPointerException.
     */
    override suspend fun blockUser(userId: String) =
        apiResultProcessor.processAndMap(
            blockUserApi.blockUser(userId),
            ({ response -> response?.toModel() ?: throw CommonException.SomethingWentWrongException() }),
            errorHandlers
        )!!

    /**
     * Built once per repository, so the same exception instances are reused on every call. A 401
     * maps to AuthorizationException for the two listed messages, and a 403 maps to it by status
     * code alone.
     */
    private val errorHandlers = listOf<ErrorSignature>(
        ErrorSignatureFromKey(
            HttpURLConnection.HTTP_UNAUTHORIZED,
            errorsMessageToException = mapOf(
                "authorization.expired" to CommonException.AuthorizationException(),
                "authorization.invalid" to CommonException.AuthorizationException()
            )
        ),
        ErrorSignatureFromCode(
            HttpURLConnection.HTTP_FORBIDDEN,
            exception = CommonException.AuthorizationException()
        )
    )
}
