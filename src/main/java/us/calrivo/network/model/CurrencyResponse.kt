/*
 * Deserializable currency entry holding a code and an image string, read from the "code" and
 * "image" keys.
 */
package us.calrivo.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CurrencyResponse(

    @SerialName("code")
    val code: String,

    @SerialName("image")
    val image: String,
)
