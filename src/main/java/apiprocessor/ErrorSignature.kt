/*
 * Maps a validation error to an exception, or null if it does not match.
 */
package apiprocessor

import app.network.ApiResult

interface ErrorSignature {
    fun toException(result: ApiResult.HttpError.ValidationErrors): Exception?
}
