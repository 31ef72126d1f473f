/*
 * Mixes the samples of the registered tracks into one 48 kHz stereo 16-bit stream and writes it to
 * a streaming AudioTrack. The mixer loop, driven by the caller's LoopState, lets each track fill a
 * scratch buffer resampled to the output rate. It then sums that buffer into the output with
 * clamping and writes the result. Tracks are read under the read side of the fair lock.
 */
package app.audio

import ly.img.android.pesdk.utils.ClampUtils
import ly.img.android.pesdk.utils.MathUtils
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import java.util.HashSet
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.math.ceil
import kotlin.math.floor
import ly.img.android.pesdk.utils.LoopState

class AudioMixer {
    val sampleRate = 48000
    /**
     * The minimum size is in bytes. The loop's ShortArray buffers hold half as many entries
     * because each 16-bit sample takes two bytes.
     */
    val bufferSize: Int = AudioTrack.getMinBufferSize(
        sampleRate,
        AudioFormat.CHANNEL_OUT_STEREO,
        AudioFormat.ENCODING_PCM_16BIT
    )
    val audioTrack: AudioTrack = AudioTrack(
        AudioManager.STREAM_MUSIC,
        sampleRate,
        AudioFormat.CHANNEL_OUT_STEREO,
        AudioFormat.ENCODING_PCM_16BIT,
        bufferSize,
        AudioTrack.MODE_STREAM
    )
    val lock = ReentrantReadWriteLock(true)

    val tracks = HashSet<MixerTrack>()

    val mixerLoop: (LoopState) -> Unit = { loop ->
        while (loop.isRunning && tracks.size > 0) {
            if (audioTrack.playState == AudioTrack.PLAYSTATE_PLAYING) {
                // Fresh arrays are created on each pass, so samples starts at zero and holds only
                // this pass's sum.
                val samples = ShortArray(bufferSize / 2)
                val champles = ShortArray(bufferSize / 2)
                lock.read {
                    tracks.forEach { track ->
                        track.readSamples(sampleRate, champles)
                        SampleMixer.mixInto(samples, champles, DEFAULT_FLAGS.toFloat())
                    }
                }
                audioTrack.write(samples, 0, samples.size) // This blocks the Thread!
            }
        }
    }

    inner class MixerTrack(
        // Sample rate of the track's source.
        private val sourceSampleRate: Float,

        // Decoded samples of the track's source.
        private val source: ShortArray,
    ) {

        fun readSamples(outputSampleRate: Int, buffer: ShortArray) {
            // A ratio below 1 upsamples. A 24000 Hz source at 48000 Hz output gives 0.5, so index
            // 3 reads position 1.5 and averages source[1] and source[2]. The source must reach
            // index ceil((buffer.size - 1) * ratio), or the read goes out of bounds.
            val ratio = sourceSampleRate / outputSampleRate
            for (index in buffer.indices) {
                buffer[index] = if (ratio == 1f) {
                    source[index]
                } else {
                    // Linear interpolation between the neighbouring source samples.
                    val position = index * ratio
                    val lower = floor(position)
                    val upper = ceil(position)
                    val fraction = position - lower
                    (source[lower.toInt()] * (1f - fraction) + source[upper.toInt()] * fraction).toInt().toShort()
                }
            }
        }
    }

    object SampleMixer {
        /**
         * At factor 0 both samples count fully, which is a plain sum. A positive factor fades
         * sample and a negative one fades sampleToAdd. For example, 30000 + 10000 = 40000 is
         * clamped to 32767.
         */
        fun mixSample(sample: Short, sampleToAdd: Short, factor: Float): Int {
            return ClampUtils.clamp(
                MathUtils.round(Math.min(1 - factor, 1f) * sample + Math.min(factor + 1, 1f) * sampleToAdd),
                Short.MIN_VALUE.toInt(),
                Short.MAX_VALUE.toInt()
            )
        }

        fun mixInto(result: ShortArray, samplesToAdd: ShortArray, factor: Float) {
            if (result.size != samplesToAdd.size) throw IllegalArgumentException("array size must be equal")
            result.forEachIndexed { i, value ->
                result[i] = mixSample(value, samplesToAdd[i], factor).toShort()
            }
        }
    }

    companion object {
        /**
         * Passed as the mix factor, so tracks are summed at full weight.
         */
        const val DEFAULT_FLAGS = 0

        init {
            // An instance is created once when the class is loaded; it is not kept.
            AudioMixer().audioTrack.release()
        }
    }
}
