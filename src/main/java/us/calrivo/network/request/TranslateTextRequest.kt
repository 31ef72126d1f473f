/*
 * Internal request carrying one required text string under the key text.
 */
package us.calrivo.network.request

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
internal data class TranslateTextRequest(

    @Json(name = "text")
    val text: String
)
