/*
 * Converts a chosen end date and local time of day into a UTC time of day, then checks the
 * resulting moment against the clock. A past moment sends NavigateBack through the injected
 * dispatcher. Otherwise EndTimeSelected goes out through produceNext. Only one of the two happens
 * for each action.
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

class ExpiryCheckHandler(
    private val eventDispatcher: EffectHandler<CreateCampaignEffect>
): TypedSideEffect<CreateCampaignAction.SetEndTime, CreateChallengeEvent> {
    override suspend fun handle(action: CreateCampaignAction.SetEndTime, produceNext: ProduceNextActionReference<CreateChallengeEvent>) {
        val endTime = action as CreateCampaignAction.SetEndTime
        // The zone offset in effect at the chosen time is used, including daylight saving and
        // partial-hour offsets. For example, +5:30 counts as +5:30.
        val localTimeMillis = TimeUnit.HOURS.toMillis(endTime.hourOfDay.toLong()) +
                TimeUnit.MINUTES.toMillis(endTime.minutes.toLong())
        val timeZone = TimeZone.getDefault()
        // For example, 14:30 gives 52,200,000 ms. With an offset of +2 h (7,200,000 ms), the
        // result is 45,000,000 ms, which is 12:30 UTC.
        val hoursOffset = localTimeMillis -
                timeZone.getOffset(endTime.selectedDate + localTimeMillis - timeZone.rawOffset)
        val duration = hoursOffset + endTime.selectedDate
        // selections already in the past are rejected
        val acceptCutOffTime = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(1)
        // A moment up to one minute behind the clock still passes, because the cutoff is set one
        // minute back.
        if (duration < acceptCutOffTime) {
            eventDispatcher.handleEffect(CreateCampaignEffect.NavigateBack)
        } else {
            produceNext(CreateChallengeEvent.EndTimeSelected(hoursOffset))
        }
    }

    override fun actionClass(): Class<CreateCampaignAction.SetEndTime> = CreateCampaignAction.SetEndTime::class.java
}
