// Stand-in for firebase-perf's CPU gauge collector, not served here: samples the process's CPU
// times from /proc/self/stat and keeps the readings for the caller to send.
package com.google.firebase.perf.session.gauges

import android.system.Os
import android.system.OsConstants
import com.google.firebase.perf.util.Timer
import com.google.firebase.perf.v1.CpuMetricReading
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentLinkedQueue

class CpuGaugeCollector(private val statFile: File = File("/proc/self/stat")) {
    val readings = ConcurrentLinkedQueue<CpuMetricReading>()

    /** Returns null when the stat file can't be read or parsed. */
    fun collectReading(timer: Timer): CpuMetricReading? {
        val fields = try {
            // The command name (field 2) may hold spaces, so fields are counted after its ')'.
            statFile.readText().substringAfterLast(')').trim().split(' ')
        } catch (e: IOException) {
            return null
        }
        // utime and stime are fields 14 and 15 of the stat line, in clock ticks.
        val userTicks = fields.getOrNull(11)?.toLongOrNull() ?: return null
        val systemTicks = fields.getOrNull(12)?.toLongOrNull() ?: return null
        val microsPerTick = 1_000_000L / Os.sysconf(OsConstants._SC_CLK_TCK).coerceAtLeast(1L)
        return CpuMetricReading(timer.getCurrentTimestampMicros(), userTicks * microsPerTick, systemTicks * microsPerTick)
    }
}
