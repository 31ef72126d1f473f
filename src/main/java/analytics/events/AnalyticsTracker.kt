/*
 * Sends analytics events asynchronously: each track call launches a coroutine that runs the
 * caller's lambda on a fresh builder, appends the instance id fetched once and cached, then passes
 * every recorded name with one shared parameter list to each listener.
 */
package analytics.events

import app.api2.SuspendCall
import config.keyprefix.TokenSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class AnalyticsTracker(
    private val trackers: ArrayList<EventListener>,
    firebaseInstanceId: SuspendCall
) : Tracker {
    /**
     * SupervisorJob keeps one failed event launch from cancelling the scope for later ones.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val instanceId = SuspendLazy {
        firebaseInstanceId.execute() as String
    }

    override fun track(buildEvent: EventBuilder.() -> Unit) {
        scope.launch {
            val builder = EventBuilder(
                TokenSource(null)
            )
            builder.buildEvent()
            builder.putString("fb_instance_id", instanceId.compute())
            for (name in builder.names) {
                // A name over 40 characters throws here, so later names reach no listener.
                check(name.length <= 40) {
                    "Analytics event name is too long: $name"
                }
                for (tracker in trackers) {
                    tracker.onEvent(name, builder.params)
                }
            }
        }
    }

    override fun invoke(buildEvent: EventBuilder.() -> Unit) {
        track(buildEvent)
    }
}
