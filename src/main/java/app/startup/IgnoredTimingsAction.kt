/*
 * A timings callback that does nothing with the cold-start timings it receives.
 */
package app.startup

import app.startup.StartupMetrics.ColdStartTimings

object IgnoredTimingsAction : (ColdStartTimings) -> Unit {
    override fun invoke(timings: ColdStartTimings) = Unit
}
