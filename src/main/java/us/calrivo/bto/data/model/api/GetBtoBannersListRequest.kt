/*
 * Request body sending a date as an ISO string under the current_date key.
 */
package us.calrivo.bto.data.model.api

import kotlinx.datetime.LocalDate
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetBtoBannersListRequest(
    @SerialName("current_date")
    val currentDate: LocalDate,
)
