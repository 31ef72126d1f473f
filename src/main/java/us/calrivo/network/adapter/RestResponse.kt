/*
 * Wraps any serializable payload under a single data field.
 */
package us.calrivo.network.adapter

import kotlinx.serialization.Serializable

@Serializable
data class RestResponse<T>(
    val data: T,
)
