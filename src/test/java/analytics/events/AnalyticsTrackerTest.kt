/*
 * Checks the analytics tracker with a recording listener. Events are built in a lambda and may
 * arrive on another thread, so each test waits on a latch before it reads what arrived. The tests
 * cover three things: nested tokens, param order and a single install id lookup; the 40-character
 * name limit; and how FirebaseAnalyticsLogger puts each param type into the Bundle it logs.
 */
package analytics.events

import app.api2.SuspendCall
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import logging.FirebaseAnalyticsLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Events are built with tokens and typed params; every listener gets each name with the same
 * params, the install id last.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AnalyticsTrackerTest {

    /**
     * The latch opens once the expected number of events has arrived. The list is read under the
     * same lock that onEvent writes it with.
     */
    private class Recorder(expected: Int) : EventListener {
        val latch = CountDownLatch(expected)
        val events = mutableListOf<Pair<String, List<String>>>()
        override fun onEvent(name: String, params: ArrayList<Param<*>>) {
            // Params are kept as their toString forms, so assertions compare strings such as
            // "{frame_id: f1}".
            synchronized(events) { events += name to params.map { it.toString() } }
            latch.countDown()
        }
    }

    @Test
    fun eventNamesComeFromNestedTokensAndTheInstanceIdIsAddedLast() {
        // Counts how often the install id is looked up. The first lookup yields "id-1", so an
        // "id-2" would show a second lookup.
        val calls = AtomicInteger()
        val recorder = Recorder(2)
        val tracker = AnalyticsTracker(arrayListOf(recorder), SuspendCall { "id-${calls.incrementAndGet()}" })

        tracker.track {
            // The nested tokens join with underscores into Video_Ads_Button_Tap, the key the first
            // assertion reads.
            tokens.nested("Video").nested("Ads").nested("Button").tokenFor("Tap")
            putString("frame_id", "f1")
            addLong(5L, "pressed_at")
            addDuration(1.5f)
        }
        // Calling the tracker directly builds an event the same way track does.
        tracker {
            tokens.tokenFor("Open")
        }
        assertTrue(recorder.latch.await(5, TimeUnit.SECONDS))

        // Events are keyed by name, and each name occurs once in this test.
        val byName = synchronized(recorder.events) { recorder.events.toMap() }
        assertEquals(
            listOf("{frame_id: f1}", "{pressed_at: 5}", "{duration: 1.5}", "{fb_instance_id: id-1}"),
            byName["Video_Ads_Button_Tap"],
        )
        // The install id is looked up once and reused by later events.
        assertEquals(listOf("{fb_instance_id: id-1}"), byName["Open"])
        assertEquals(1, calls.get())
    }

    @Test
    fun anEventWithANameOver40CharactersReachesNoListener() {
        val recorder = Recorder(1)
        val tracker = AnalyticsTracker(arrayListOf(recorder), SuspendCall { "id" })
        // The 41-character name is sent first. The latch needs only one event, so the sleep below
        // gives a late delivery of the long name time to show up before the list is checked.
        tracker.track { tokens.tokenFor("x".repeat(41)) }
        tracker.track { tokens.tokenFor("x".repeat(40)) }
        assertTrue(recorder.latch.await(5, TimeUnit.SECONDS))
        Thread.sleep(200)
        assertEquals(listOf("x".repeat(40)), synchronized(recorder.events) { recorder.events.map { it.first } })
    }

    @Test
    fun firebaseLoggerPassesIntegersAsLongsAndFractionsAsDoubles() {
        // The builder is used without a tracker, so the logger gets exactly the params added here
        // and no install id.
        val builder = EventBuilder(config.keyprefix.TokenSource(null))
        builder.tokens.tokenFor("Feed")
        builder.putString("k", "v")
        builder.addLong(7L, "l")
        builder.addDuration(2.5f)
        // An IntParam goes straight into params, to check that an Int reaches the bundle as the
        // Long 3L.
        builder.params.add(IntParam(3, "i"))

        FirebaseAnalyticsLogger().onEvent("Feed", builder.params)

        val (name, bundle) = Firebase.analytics.events.last()
        assertEquals("Feed", name)
        assertEquals("v", bundle!!.getString("k"))
        assertEquals(7L, bundle.getLong("l"))
        assertEquals(3L, bundle.getLong("i"))
        assertEquals(2.5, bundle.getDouble("duration"), 0.0)
    }
}
