/*
 * Matches on HTTP status alone and returns the same stored exception instance whenever the code
 * matches.
 */
package apiprocessor

import app.network.ApiResult

data class ErrorSignatureFromCode(
    val httpCode: Int,
    val exception: RuntimeException
) : ErrorSignature {
    override fun toException(result: ApiResult.HttpError.ValidationErrors): Exception? {
        return exception.takeIf {
            result.code == httpCode
        }
    }
}
