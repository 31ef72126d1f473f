/*
 * Wraps the next converter for a RestResponse type in RestResponseConverter, so callers receive
 * the payload instead of the envelope.
 */
package app.network

import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type
import okhttp3.ResponseBody
import us.calrivo.network.adapter.RestResponse

internal class RestResponseBodyConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation?>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        return try {
            val parameterizedType = type.asParameterizedType<RestResponse<*>>()
            val delegate = retrofit.nextResponseBodyConverter<RestResponse<Any>>(
                this,
                parameterizedType,
                annotations
            )

            RestResponseConverter(delegate)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
