/*
 * Carries the params of an award call as a list of events, each serialized with snake_case keys
 * where renamed; userId is the only field a caller must supply.
 */
package us.calrivo.admin.data

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AwardParamsRequest(
    val events: List<AwardEvent>
) {
    /**
     * EncodeDefault forces every defaulted field into the JSON even at its default, so an event
     * built with only userId still encodes all five keys.
     */
    @Serializable
    data class AwardEvent(
        @EncodeDefault
        @SerialName("event_id")
        val eventId: String = EVENT_ID,
        @EncodeDefault
        @SerialName("event_dt")
        val eventDt: Int = EVENT_DT,
        @EncodeDefault
        val ticks: Int = TICKS,
        @SerialName("user_id")
        val userId: String,
        @EncodeDefault
        @SerialName("tick_cost")
        val tickCost: Double = TICK_COST,
    ) {
        companion object {
            private const val EVENT_DT = 1424182926
            private const val EVENT_ID = "1234-1234-1234-1234"
            private const val TICKS = 5000
            private const val TICK_COST = 1.0
        }
    }
}
