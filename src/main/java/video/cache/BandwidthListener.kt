package video.cache

import r3.d_2

/**
 * Forwards only the bitrate estimate; load time and byte count are dropped.
 */
class BandwidthListener : d_2.a_2 {
    var bitrateCallback: (Long) -> Unit = {}

    override fun H(totalLoadTimeMs: Long, bitrateEstimate: Long, totalBytesLoaded: Int) {
        bitrateCallback(bitrateEstimate)
    }
}
