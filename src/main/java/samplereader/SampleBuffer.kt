/*
 * Frame count is the sample array size divided by channelCount, using integer division.
 */
package samplereader

class SampleBuffer(
    val samples: ShortArray,
    val offset: Int,
    val channelCount: Int,
    monotonicBuffer: FloatArray,
) {
    val frameCount: Int = samples.size / channelCount
}
