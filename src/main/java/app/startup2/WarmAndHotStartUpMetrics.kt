/*
 * Timings for a warm or hot start; only resume-to-first-draw is never null.
 */
package app.startup2

data class WarmAndHotStartUpMetrics(
        val timeBetweenResumeToFirstDraw: Long,
        val timeBetweenCreatedToResume: Long?,
        val timeBetweenStartToResume: Long?,
)
