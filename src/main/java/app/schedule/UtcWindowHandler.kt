package app.schedule

import challenge.state.CreateCampaignAction
import challenge.state.CreateChallengeEvent
import udf.composite.ProduceNextActionReference
import udf.composite.TypedSideEffect
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Turns a SetDateRange action into DateRangeSelected, with start and end times given as
 * milliseconds since UTC midnight, taken from the current UTC clock.
 */
class UtcWindowHandler : TypedSideEffect<CreateCampaignAction.SetDateRange, CreateChallengeEvent> {
    override suspend fun handle(action: CreateCampaignAction.SetDateRange, produceNext: ProduceNextActionReference<CreateChallengeEvent>) {
        val dateAction = action as CreateCampaignAction.SetDateRange
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        val utcHour = calendar.get(Calendar.HOUR_OF_DAY)
        val utcMinute = calendar.get(Calendar.MINUTE)
        // Example: 14:30 UTC gives 14*3,600,000 + 30*60,000 = 52,200,000 ms.
        val start = TimeUnit.HOURS.toMillis(utcHour.toLong()) +
                TimeUnit.MINUTES.toMillis(utcMinute.toLong())

        // on a single-day range the end time is one hour after the current UTC time
        val end = if (dateAction.dateStart == dateAction.dateEnd) {
            // At 23:xx the end time is held at the end of the UTC day, so it never falls below
            // the start time.
            minOf(start + TimeUnit.HOURS.toMillis(1), TimeUnit.DAYS.toMillis(1) - 1)
        } else {
            // On a multi-day range the end time of day matches the start time.
            start
        }
        produceNext(CreateChallengeEvent.DateRangeSelected(
            dateStart = dateAction.dateStart,
            dateEnd = dateAction.dateEnd,
            timeStart = start,
            timeEnd = end
        ))
    }

    override fun actionClass(): Class<CreateCampaignAction.SetDateRange> = CreateCampaignAction.SetDateRange::class.java
}
