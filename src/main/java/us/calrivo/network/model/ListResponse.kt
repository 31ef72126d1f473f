package us.calrivo.network.model

import kotlinx.serialization.Serializable

/**
 * The "items" list the server wraps list results in.
 */
@Serializable
data class ListResponse<T>(
    val items: List<T>,
)
