/*
 * Runs SupportInAppEntrySideEffect once with a PlainClick over a state in IN_APP mode. It then
 * reads the tracker's call count and the first effect from the channel's flow.
 */
package support.sideeffect

import analytics.events.EventBuilder
import analytics.events.Tracker
import app.store.EventChannel
import app.store.ObservableState
import app.support.SupportAction
import app.support.SupportEffect
import app.support.SupportState
import app.support.SupportTracker
import config.keyprefix.TokenSource
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import us.calrivo.support.controller.SupportScreenSource
import us.calrivo.support.domain.entity.SupportModeEntity

/**
 * A plain click on the support entry in in-app mode tracks the support screen's appearance once
 * and asks the screen to open the support sheet.
 */
class SupportInAppEntrySideEffectTest {

    /**
     * Runs each builder lambda against a real EventBuilder made with a null token source, so
     * event-building code that throws fails the test. Each call is also counted.
     */
    private class CountingTracker : Tracker {
        var events = 0
        override fun track(buildEvent: EventBuilder.() -> Unit) {
            events++
            EventBuilder(TokenSource(null)).buildEvent()
        }
        override fun invoke(buildEvent: EventBuilder.() -> Unit) = track(buildEvent)
    }

    @Test
    fun plainClickTracksAndOpensSupportScreen() = runBlocking {
        val tracker = CountingTracker()
        val effects = EventChannel<SupportEffect>()
        // The screen source and IN_APP mode together select the in-app branch this test covers.
        val state = ObservableState(SupportState(SupportScreenSource.RequestCodeByEmail, SupportModeEntity.IN_APP))

        SupportInAppEntrySideEffect(SupportTracker(tracker), effects, state).handle(SupportAction.PlainClick)

        assertEquals(1, tracker.events)
        // first suspends until an effect arrives, so if handle sent none this line would wait
        // instead of failing.
        assertEquals(SupportEffect.OpenSupportScreen, effects.flow.first())
    }
}
