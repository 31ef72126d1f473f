/*
 * Shifts a chosen start time of day from the default zone to UTC, adds the selected date and
 * compares that moment with the clock. A past moment sends ShowWelcome through the injected
 * dispatcher and produces no event. Otherwise StartTimeSelected carries the UTC time of day onward
 * through produceNext.
 */
package app.schedule

import challenge.state.CreateCampaignAction
import challenge.state.CreateCampaignEffect
import challenge.state.CreateChallengeEvent
import app.mvi.EffectHandler
import udf.composite.ProduceNextActionReference
import udf.composite.TypedSideEffect
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class NotificationExpiryHandler(
    private val eventDispatcher: EffectHandler<CreateCampaignEffect>
): TypedSideEffect<CreateCampaignAction.SetStartTime, CreateChallengeEvent> {
    override suspend fun handle(action: CreateCampaignAction.SetStartTime, produceNext: ProduceNextActionReference<CreateChallengeEvent>) {
        val startTime = action as CreateCampaignAction.SetStartTime
        // The zone offset in effect at the chosen time is used, including daylight saving and
        // partial-hour offsets.
        val localTimeMillis = TimeUnit.HOURS.toMillis(startTime.hourOfDay.toLong()) +
                TimeUnit.MINUTES.toMillis(startTime.minutes.toLong())
        val timeZone = TimeZone.getDefault()
        // For example, 09:00 at +5:30 is 32,400,000 ms minus 19,800,000 ms, which gives 12,600,000
        // ms, or 03:30 UTC.
        val hoursOffset = localTimeMillis -
                timeZone.getOffset(startTime.selectedDate + localTimeMillis - timeZone.rawOffset)
        // Adding the selected date gives the absolute moment that is compared with the one-minute
        // cutoff below.
        val duration = hoursOffset + startTime.selectedDate
        // selections already in the past are rejected
        val acceptCutOffTime = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(1)
        if (duration < acceptCutOffTime) {
            eventDispatcher.handleEffect(CreateCampaignEffect.ShowWelcome)
        } else {
            produceNext(CreateChallengeEvent.StartTimeSelected(hoursOffset))
        }
    }

    override fun actionClass(): Class<CreateCampaignAction.SetStartTime> = CreateCampaignAction.SetStartTime::class.java
}
