package app.startup.tracker

import android.os.SystemClock

class CrashRecordingHandler(
    val detector: CrashDetector,
    val previousHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    /**
     * The crash is written synchronously with commit, before the previous handler runs.
     */
    override fun uncaughtException(thread: Thread, exception: Throwable) {
        // Save crash info
        detector.preferences().edit()
            .putLong("crash_realtime", SystemClock.elapsedRealtime())
            .putString("crash_message", exception.message)
            .commit()

        // Call original handler
        previousHandler?.uncaughtException(thread, exception)
    }
}
