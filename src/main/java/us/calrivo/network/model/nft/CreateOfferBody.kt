/*
 * Serializable request body that carries an offer price as a Float.
 */
package us.calrivo.network.model.nft

import kotlinx.serialization.Serializable

@Serializable
data class CreateOfferBody(
    val price: Float
)
