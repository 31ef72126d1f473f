/*
 * Reads the server's is_following flag into isFollowing; it is also java.io.Serializable.
 */
package us.calrivo.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApiSubscriptions(
    @SerialName("is_following") val isFollowing: Boolean,
) : java.io.Serializable
