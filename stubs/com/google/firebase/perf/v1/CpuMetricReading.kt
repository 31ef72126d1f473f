// Stand-in for firebase-perf's CpuMetricReading (com.google.firebase.perf.v1), not served here:
// one sample of the process's user and system CPU time.
package com.google.firebase.perf.v1

data class CpuMetricReading(
    val clientTimeUs: Long,
    val userTimeUs: Long,
    val systemTimeUs: Long,
)
