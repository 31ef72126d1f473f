/*
 * Receives success counts with timings; Defaults.sendDefault reports a fixed pair of values to the
 * given sink.
 */
package app.repository.api

interface TimedEventSink {
    fun report(successful: Int, totalInMillis: Long)

    object Defaults {
        @JvmStatic
        fun sendDefault(targetRef: TimedEventSink) {
            targetRef.report(
                successful = 50,
                totalInMillis = 50L,
            )
        }
    }
}
