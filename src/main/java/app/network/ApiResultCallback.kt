/*
 * Turns the raw Retrofit callback into an ApiResult and always hands it to the wrapped callback as
 * a successful response on the ApiResultCall, so callers read outcomes only from the ApiResult.
 */
package app.network

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import us.calrivo.entity.exceptions.CloudFlareException
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.network.adapter.ErrorsListResponse

internal class ApiResultCallback<T : Any>(
    private val apiCall: ApiResultCallAdapter.ApiResultCall<T>,
    private val callback: Callback<ApiResult<T>>,
) : Callback<T> {
    override fun onFailure(call: Call<T>, t: Throwable) {
        // Transport errors are logged first, then delivered as Failure rather than through
        // onFailure.
        apiCall.errorLog.logMessage(t.message.orEmpty())
        val response = Response.success<ApiResult<T>>(ApiResult.Failure(t))
        callback.onResponse(apiCall, response)
    }

    override fun onResponse(call: Call<T>, response: Response<T?>) {
        val errorBody = response.errorBody()
        val rawResponse = response.raw()
        // The code comes from the raw OkHttp response and is reused for both success and
        // validation results.
        val code = rawResponse.code
        val successful = rawResponse.isSuccessful

        val result: ApiResult<T> = if (successful) {
            // A 2xx with a null body is delivered as a Failure.
            val body = response.body()
            if (body == null) {
                ApiResult.Failure(CommonException.SomethingWentWrongException())
            } else {
                ApiResult.HttpError.HttpSuccess(code, body)
            }
        } else {
            // A non-2xx body is first decoded as ErrorsListResponse; a null errorBody or a decode
            // error lands in the catch and becomes Failure.
            try {
                val errors = apiCall.jsonSerializer.decode<ErrorsListResponse>(
                    ErrorsListResponse::class,
                    errorBody!!.string()
                )
                ApiResult.HttpError.ValidationErrors(errors, code)
            } catch (e: Throwable) {
                // A 403 whose error body is HTML is additionally logged as CloudFlareException,
                // while the Failure still carries the original error.
                if (rawResponse.code == 403 &&
                    errorBody?.contentType().toString().contains("text/html")
                ) {
                    val cloudFlareException = CloudFlareException(e.message.orEmpty())
                    apiCall.errorLog.logException(cloudFlareException)
                }
                ApiResult.Failure(e)
            }
        }

        // The status code lives inside result, so the outer Retrofit response is always built as
        // success.
        val response = Response.success(result)
        this.callback.onResponse(apiCall, response)
    }
}
