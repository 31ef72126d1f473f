// Stand-in for the editor SDK's PlaybackTimer (absent from the first commit), written from its caller VideoState.
package ly.img.android.pesdk.utils

/**
 * Clock of the video preview, in nanoseconds of the timeline. While running it advances with the
 * system clock and loops inside its range ([setRange]; an end of 0 or less leaves the range open);
 * while paused it stays at the time it was paused at. [startAt] takes a time relative to the range
 * start, [pause] and [seekTo] take timeline times.
 */
class PlaybackTimer {
    private val lock = Any()

    /** True while the clock advances; set by the owner after [startAt]. */
    @Volatile
    var isRunning = false

    private var rangeStart = 0L
    private var rangeEnd = -1L

    /** System.nanoTime() at which the range start played (while running). */
    private var startedAt = System.nanoTime()

    /** The time shown while paused. */
    private var pausedTime = 0L

    /** The current timeline time. */
    val timeInNano: Long
        get() = getCurrentTime()

    fun getCurrentTime(): Long = synchronized(lock) {
        if (!isRunning) return pausedTime
        val elapsed = System.nanoTime() - startedAt
        val length = rangeEnd - rangeStart
        rangeStart + if (rangeEnd > 0 && length > 0) Math.floorMod(elapsed, length) else elapsed
    }

    /** Lets the clock play in [start] .. [end] (nanoseconds; [end] <= 0: no end). */
    fun setRange(start: Long, end: Long) {
        synchronized(lock) {
            rangeStart = start
            rangeEnd = end
        }
    }

    /** Makes the clock show the range start plus [timeFromRangeStart] now and advance from there. */
    fun startAt(timeFromRangeStart: Long) {
        synchronized(lock) {
            startedAt = System.nanoTime() - timeFromRangeStart
        }
    }

    /** Stops the clock at timeline time [time]. */
    fun pause(time: Long) {
        synchronized(lock) {
            isRunning = false
            pausedTime = time
        }
    }

    /** Moves the clock to timeline time [time], keeping it running or paused. */
    fun seekTo(time: Long) {
        synchronized(lock) {
            if (isRunning) startedAt = System.nanoTime() - (time - rangeStart) else pausedTime = time
        }
    }

    /** Runs [block] with the current time, whether the clock runs and the range start, read together. */
    fun <R> read(block: (time: Long, running: Boolean, rangeStart: Long) -> R): R = synchronized(lock) {
        block(getCurrentTime(), isRunning, rangeStart)
    }
}
