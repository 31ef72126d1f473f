/*
 * Plugs ApiResult into Retrofit. The factory accepts only methods returning Call<ApiResult<X>> and
 * builds an adapter whose response type is X. The adapter wraps each underlying Call<X> in an
 * ApiResultCall. That wrapper forwards cancel, request and status queries to the wrapped call, and
 * its enqueue routes results through ApiResultCallback. The timeout, JSON converter and logger
 * pass from factory to adapter to every call.
 */
package app.network

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Retrofit
import app.logging.Logger2
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Request
import okio.Timeout
import serialization.json.JsonConverter

internal class ApiResultCallAdapter(
    val responseType: Type,
    val timeout: Timeout,
    private val jsonSerializer: JsonConverter,
    private val errorLog: Logger2,
) : CallAdapter<Type, Call<ApiResult<Type>>> {
    /**
     * Retrofit picks the body converter from this type, so it is X, not ApiResult<X>.
     */
    override fun responseType(): Type {
        return responseType
    }

    override fun adapt(call: Call<Type>): Call<ApiResult<Type>> {
        return ApiResultCall(call, timeout, jsonSerializer, errorLog)
    }

    class ApiResultCallAdapterFactory(
        private val timeout: Timeout,
        private val jsonSerializer: JsonConverter,
        private val errorLog: Logger2,
    ) : CallAdapter.Factory() {
        override fun get(
            returnType: Type,
            annotations: Array<out Annotation?>,
            retrofit: Retrofit
        ): CallAdapter<*, *>? {
            // Returning null lets Retrofit try the next adapter factory, so return types other
            // than Call are not handled here.
            if (getRawType(returnType) != Call::class.java) return null

            // For Call<ApiResult<User>>, this yields ApiResult<User>, and the next step unwraps it
            // to User; any other inner raw type returns null.
            val parametrizedType = getParameterUpperBound(0, returnType as ParameterizedType)
            val delegateReturnType = if (
                getRawType(parametrizedType) == ApiResult::class.java
            ) {
                getParameterUpperBound(0, parametrizedType as ParameterizedType)
            } else {
                return null
            }

            return ApiResultCallAdapter(delegateReturnType, timeout, jsonSerializer, errorLog)
        }
    }

    abstract class DelegatingCall<TIn : Any, TOut : Any>(protected val delegate: Call<TIn>) :
        Call<TOut> {
        override fun clone(): Call<TOut> {
            // Assumes the subclass is ApiResultCall, whose timeout, converter and logger are
            // copied onto a new wrapper around a fresh clone of the delegate.
            val apiCall = this as ApiResultCall<TIn>
            val clonedDelegate = this.delegate.clone()

            val jsonSerializer = apiCall.jsonSerializer
            val errorLog = apiCall.errorLog
            val timeout = apiCall.timeout

            return ApiResultCall(clonedDelegate, timeout, jsonSerializer, errorLog) as Call<TOut>
        }

        override fun enqueue(callback: Callback<TOut>) {
            val apiCall = this as ApiResultCall<TIn>
            delegate.enqueue(
                ApiResultCallback(apiCall, callback as Callback<ApiResult<TIn>>)
            )
        }

        override fun cancel() {
            delegate.cancel()
        }

        override fun request(): Request {
            return delegate.request()
        }


        override fun isCanceled(): Boolean {
            return delegate.isCanceled
        }

        override fun isExecuted(): Boolean {
            return delegate.isExecuted
        }

        override fun timeout(): Timeout {
            return (this as ApiResultCall<TIn>).timeout
        }

        override fun execute(): retrofit2.Response<TOut> {
            throw UnsupportedOperationException("ApiResultCall is only enqueued")
        }
    }

    class ApiResultCall<T : Any>(
        proxy: Call<T>,
        val timeout: Timeout,
        val jsonSerializer: JsonConverter,
        val errorLog: Logger2,
    ) : DelegatingCall<T, ApiResult<T>>(proxy)
}
