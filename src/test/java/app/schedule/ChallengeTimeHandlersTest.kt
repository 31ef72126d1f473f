/*
 * Sends SetEndTime to ExpiryCheckHandler and SetStartTime to NotificationExpiryHandler, with
 * picked days taken from the current clock. Emitted events are collected through the handle
 * callback, and effects through a recording EffectHandler. Each test sets the JVM default zone,
 * and restoreZone puts back the one captured at construction, because TimeZone.setDefault changes
 * it for the whole process.
 */
package app.schedule

import app.mvi.EffectHandler
import challenge.state.CreateCampaignAction
import challenge.state.CreateCampaignEffect
import challenge.state.CreateChallengeEvent
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The start and end times picked on the create-challenge screen: a time in the past is refused
 * (with one minute of grace), an accepted one goes on as its offset from the picked day in UTC.
 */
class ChallengeTimeHandlersTest {

    /**
     * Read when the test instance is built, before either test changes the zone.
     */
    private val defaultZone = TimeZone.getDefault()
    private val effects = mutableListOf<CreateCampaignEffect>()
    private val events = mutableListOf<CreateChallengeEvent>()
    private val effectHandler = object : EffectHandler<CreateCampaignEffect> {
        override suspend fun handleEffect(effect: CreateCampaignEffect) { effects += effect }
    }

    @After
    fun restoreZone() = TimeZone.setDefault(defaultZone)

    @Test
    fun anEndTimeWithinTheLastMinuteIsTakenAndAnOlderOneSendsBack() = runBlocking {
        // In UTC the picked time has no zone offset, so 00:00 on the picked day is expected to
        // become the offset 0.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        val handler = ExpiryCheckHandler(effectHandler)
        val now = System.currentTimeMillis()

        // 30 seconds ago falls inside the one-minute grace, so it is accepted: EndTimeSelected(0)
        // and no effect.
        handler.handle(CreateCampaignAction.SetEndTime(0, 0, now - TimeUnit.SECONDS.toMillis(30))) { events += it }
        assertEquals(listOf<CreateChallengeEvent>(CreateChallengeEvent.EndTimeSelected(0)), events)
        assertEquals(emptyList<CreateCampaignEffect>(), effects)

        // 2 minutes ago falls outside the grace, so no new event is added (the size stays 1) and
        // NavigateBack is sent instead.
        handler.handle(CreateCampaignAction.SetEndTime(0, 0, now - TimeUnit.MINUTES.toMillis(2))) { events += it }
        assertEquals(1, events.size)
        assertEquals(listOf<CreateCampaignEffect>(CreateCampaignEffect.NavigateBack), effects)
    }

    @Test
    fun aStartTimeGoesOnInUtcWithTheWholeZoneOffset() = runBlocking {
        // This zone has a half-hour part, so the UTC offset must subtract both hours and minutes.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"))
        val handler = NotificationExpiryHandler(effectHandler)
        // A day ahead keeps 10:15 in the future whatever the current time of day.
        val tomorrow = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)

        handler.handle(CreateCampaignAction.SetStartTime(10, 15, tomorrow)) { events += it }
        // 10:15 at +5:30 is 04:45 UTC.
        assertEquals(listOf<CreateChallengeEvent>(CreateChallengeEvent.StartTimeSelected(TimeUnit.HOURS.toMillis(4) + TimeUnit.MINUTES.toMillis(45))), events)

        // Three days back is in the past; this handler answers with ShowWelcome, where
        // ExpiryCheckHandler answers with NavigateBack.
        handler.handle(CreateCampaignAction.SetStartTime(10, 15, tomorrow - TimeUnit.DAYS.toMillis(3))) { events += it }
        assertEquals(listOf<CreateCampaignEffect>(CreateCampaignEffect.ShowWelcome), effects)
    }
}
