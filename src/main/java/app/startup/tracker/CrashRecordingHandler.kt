package app.startup.tracker

import android.os.SystemClock

class CrashRecordingHandler(
    val detector: CrashDetector,
    val previousHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    /**
     * The crash is written with apply, which may not reach disk before the process dies.
     */
    override fun uncaughtException(thread: Thread, exception: Throwable) {
        // Save crash info
        detector.preferences().edit()
            .putLong("crash_realtime", SystemClock.elapsedRealtime())
            .putString("crash_message", exception.message)
            .apply()

        // Call original handler
        previousHandler?.uncaughtException(thread, exception)
    }
}
