/*
 * Serializable longitude and latitude pair, both Float, encoded under their own property names.
 */
package us.calrivo.network.api.challenge

import kotlinx.serialization.Serializable

@Serializable
data class Location(
    val longitude: Float,
    val latitude: Float
)
