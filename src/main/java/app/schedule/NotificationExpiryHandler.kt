package app.schedule

import challenge.state.CreateCampaignAction
import challenge.state.CreateCampaignEffect
import challenge.state.CreateChallengeEvent
import app.mvi.EffectHandler
import udf.composite.ProduceNextActionReference
import udf.composite.TypedSideEffect
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Checks a chosen start time against the current time. A time in the past sends ShowWelcome;
 * otherwise the start time is passed on as ms after the selected date.
 */
class NotificationExpiryHandler(
    private val eventDispatcher: EffectHandler<CreateCampaignEffect>
): TypedSideEffect<CreateCampaignAction.SetStartTime, CreateChallengeEvent> {
    override suspend fun handle(action: CreateCampaignAction.SetStartTime, produceNext: ProduceNextActionReference<CreateChallengeEvent>) {
        val startTime = action as CreateCampaignAction.SetStartTime
        // Only the raw offset is used, so daylight saving is ignored and partial-hour zones are
        // truncated to whole hours.
        val timeZoneOffsetHours = TimeUnit.MILLISECONDS.toHours(TimeZone.getDefault().rawOffset.toLong())
        val hoursOffset = TimeUnit.HOURS.toMillis(startTime.hourOfDay - timeZoneOffsetHours) +
                TimeUnit.MINUTES.toMillis(startTime.minutes.toLong())
        val duration = hoursOffset + startTime.selectedDate
        // selections already in the past are rejected
        val acceptCutOffTime = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(1)
        if (duration < acceptCutOffTime) {
            eventDispatcher.handleEffect(CreateCampaignEffect.ShowWelcome)
        } else {
            // Only the offset from selectedDate is emitted, not the absolute instant.
            produceNext(CreateChallengeEvent.StartTimeSelected(hoursOffset))
        }
    }

    override fun actionClass(): Class<CreateCampaignAction.SetStartTime> = CreateCampaignAction.SetStartTime::class.java
}
