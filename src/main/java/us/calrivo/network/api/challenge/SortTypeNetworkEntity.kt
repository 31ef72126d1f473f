/*
 * Sort option made of two free-form strings, parameter and order, used as
 * FilteredChallengesRequest's sort field.
 */
package us.calrivo.network.api.challenge

import kotlinx.serialization.Serializable

@Serializable
data class SortTypeNetworkEntity(
    val parameter: String,
    val order: String
)
