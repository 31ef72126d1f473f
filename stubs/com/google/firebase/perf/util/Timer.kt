// Stand-in for firebase-perf's Timer (com.google.firebase.perf.util.Timer), not served here:
// a reference point in wall-clock microseconds that later readings are timed against.
package com.google.firebase.perf.util

class Timer {
    private val wallClockMicros = System.currentTimeMillis() * 1000L
    private val startNanos = System.nanoTime()

    /** Wall-clock time now, in microseconds, advanced from the reference point by the monotonic clock. */
    fun getCurrentTimestampMicros(): Long = wallClockMicros + (System.nanoTime() - startNanos) / 1000L
}
