/*
 * Handles body conversion for responses typed RestResponse<ListResponse<Item>>. It asks Retrofit
 * for the next converter of the full RestResponse type. It then wraps that converter in
 * ListResponseConverter together with the item type, JSON instance and logger.
 */
package app.network

import retrofit2.Converter
import retrofit2.Retrofit
import app.logging.Logger2
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlinx.serialization.json.Json
import okhttp3.ResponseBody
import us.calrivo.network.adapter.RestResponse
import us.calrivo.network.model.ListResponse

internal class ListResponseConverterFactory(
    private val json: Json,
    private val logger: Logger2,
) : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation?>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        return try {
            val parameterizedType = type.asParameterizedType<RestResponse<*>>()
            val actualTypeArg = parameterizedType.actualTypeArguments[0]

            // Only ListResponse payloads are handled here; returning null passes other types on to
            // later factories.
            if (actualTypeArg !is ParameterizedType ||
                actualTypeArg.rawType != ListResponse::class.java
            ) {
                return null
            }

            val itemType = actualTypeArg.actualTypeArguments[0]
            val delegate = retrofit.nextResponseBodyConverter<RestResponse<ListResponse<Any>>>(
                this,
                parameterizedType,
                annotations,
            )

            ListResponseConverter<Any>(delegate, json, itemType, logger)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
