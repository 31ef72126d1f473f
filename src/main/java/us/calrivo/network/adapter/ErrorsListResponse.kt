/*
 * Models an error body as a list of entries, mapping snake_case JSON keys to a key, message and
 * optional location path.
 */
package us.calrivo.network.adapter

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ErrorsListResponse(val errors: List<ErrorResponse>) {

    @Serializable
    data class ErrorResponse(
        @SerialName("error_key")
        val key: String,
        @SerialName("error_message")
        val message: String,
        @SerialName("error_loc")
        val location: List<String>?,
    )
}
