/*
 * Wraps a single status string, which FilteredChallengesRequest sends under the filter key.
 */
package us.calrivo.network.api.challenge

import kotlinx.serialization.Serializable

@Serializable
data class StatusFilterNetworkEntity(
    val status: String
)
