/*
 * Passes the bitrate estimate from each bandwidth sample to a replaceable callback, which does
 * nothing until it is set.
 */
package video.cache

import androidx.media3.exoplayer.upstream.BandwidthMeter

class BandwidthListener : BandwidthMeter.EventListener {
    var bitrateCallback: (Long) -> Unit = {}

    override fun onBandwidthSample(elapsedMs: Int, bytesTransferred: Long, bitrateEstimate: Long) {
        bitrateCallback(bitrateEstimate)
    }
}
