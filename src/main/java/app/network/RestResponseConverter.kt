/*
 * Decodes the envelope with the delegate and returns its data; a null envelope or null data yields
 * null.
 */
package app.network

import retrofit2.Converter
import okhttp3.ResponseBody
import us.calrivo.network.adapter.RestResponse

internal class RestResponseConverter<T : Any>(
    private val delegate: Converter<ResponseBody, RestResponse<T>>
) : Converter<ResponseBody, T?> {
    override fun convert(body: ResponseBody): T? {
        return delegate.convert(body)?.data
    }
}
