/*
 * Models a network outcome as either a transport Failure holding the throwable, or an HTTP code
 * with a decoded body or validation errors.
 */
package app.network

import us.calrivo.network.adapter.ErrorsListResponse

sealed class ApiResult<out DT> {
    class Failure(val error: Throwable) : ApiResult<Nothing>()

    sealed class HttpError<out DT>(val code: Int) : ApiResult<DT>() {
        class HttpSuccess<out DT>(code: Int, val body: DT) : HttpError<DT>(code)

        class ValidationErrors(val errors: ErrorsListResponse, code: Int) :
            HttpError<Nothing>(code)
    }
}
