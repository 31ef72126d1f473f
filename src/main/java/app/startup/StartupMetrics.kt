/*
 * Keeps process-wide cold-start timestamps and flags in a singleton that startup code fills as
 * each phase is reached, and the no-argument ColdStartTimings constructor reads them all at once
 * and turns them into phase durations. Each duration is a subtraction of two stored values, so a
 * stamp left at its 0 default gives a raw value or its negation.
 */
package app.startup

import android.content.Intent

object StartupMetrics {
    var enabled = true
    var reported = false
    var isInBackground = false
    var backgroundUptimeMillis = 0L

    var processForkTime = 0L
    var contentProviderTime = 0L
    var appStartTime = 0L
    var appOnCreateTime = 0L
    var appOnCreateEndTime = 0L
    var firstActivityCreateTime = 0L
    var firstDrawTime = 0L
    /**
     * Nullable, unlike the Long stamps above, so null shows that no start time was set.
     */
    var startTimeMillis: Long? = null
    var startupLabel: String? = null
    var startupSource: String? = null
    var launchIntent: Intent? = null

    data class ColdStartTimings(
        val coldStartTime: Long,
        val processForkToProvider: Long,
        val providerToAppStart: Long,
        val appOnCreateDuration: Long,
        val appOnCreateEndToFirstActivity: Long,
        val firstActivityCreateToResume: Long,
        val firstActivityCreateToDraw: Long,
        val firstActivityResumeToDraw: Long,
        val appOnCreateEndToFirstDraw: Long,
    ) {
        /**
         * Reads the StartupMetrics fields at call time, so call it after the stamps are set; for
         * example, processForkTime 1000 and appOnCreateEndTime 1800 give coldStartTime 800.
         */
        constructor() : this(
            coldStartTime = appOnCreateEndTime - processForkTime,
            processForkToProvider = contentProviderTime - processForkTime,
            providerToAppStart = appStartTime - contentProviderTime,
            appOnCreateDuration = appOnCreateTime - appStartTime,
            appOnCreateEndToFirstActivity = firstActivityCreateTime - appOnCreateTime,
            firstActivityCreateToResume = firstDrawTime - firstActivityCreateTime,
            firstActivityCreateToDraw = appOnCreateEndTime - firstActivityCreateTime,
            firstActivityResumeToDraw = appOnCreateEndTime - firstDrawTime,
            appOnCreateEndToFirstDraw = appOnCreateEndTime - appOnCreateTime,
        )

        /**
         * Builds a multi-line report with one labeled value per line.
         */
        override fun toString(): String {
            return """Cold StartUp Time : $coldStartTime
            PROCESS_FORK_TO_CONTENT_PROVIDER  : $processForkToProvider
            CONTENT_PROVIDER_TO_APP_START: $providerToAppStart
            APP_ON_CREATE_TIME: $appOnCreateDuration
            APP_ON_CREATE_END_TO_FIRST_ACTIVITY_CREATE: $appOnCreateEndToFirstActivity,
            FIRST_ACTIVITY_CREATE_TO_RESUME: $firstActivityCreateToResume,
            FIRST_ACTIVITY_CREATE_TO_DRAW: $firstActivityCreateToDraw,
            FIRST_ACTIVITY_RESUME_TO_DRAW: $firstActivityResumeToDraw,
            APP_ON_CREATE_END_TO_FIRST_DRAW: $appOnCreateEndToFirstDraw,
        """
        }
    }
}
