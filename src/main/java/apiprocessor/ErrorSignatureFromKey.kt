/*
 * Matches on status code, then picks an exception by error key.
 */
package apiprocessor

import app.network.ApiResult

data class ErrorSignatureFromKey(
    val httpCode: Int,
    val errorsMessageToException: Map<String, Exception>
) : ErrorSignature {
    override fun toException(result: ApiResult.HttpError.ValidationErrors): Exception? {
        return if (result.code == httpCode) {
            // Only the first error's key counts, so no errors or an unmapped key yields null.
            errorsMessageToException[result.errors.errors.firstOrNull()?.key]
        } else null
    }
}
