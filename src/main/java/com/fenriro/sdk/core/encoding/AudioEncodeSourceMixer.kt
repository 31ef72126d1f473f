/*
 * Sets up per-source state for mixing audio: one queue of timestamped sample buffers and one level
 * value per source, both keyed by sourceId, plus a native mixSamples entry point.
 */
package com.fenriro.sdk.core.encoding

import android.util.SparseArray
import android.util.SparseIntArray
import java.nio.ByteBuffer
import java.util.LinkedList

class AudioEncodeSourceMixer(audioSources: List<AudioEncodeSource>) {

    data class AudioSamplesHolder(val timeStampNs: Long, val buffer: ByteBuffer)

    companion object {
        init {
            // Runs during class initialization, before any mixer exists; if the library cannot be
            // loaded, an UnsatisfiedLinkError is thrown.
            System.loadLibrary("native-core-sdk")
        }

        @JvmStatic
        external fun mixSamples(target: ByteBuffer, source: ByteBuffer, sampleCount: Int)
    }

    /**
     * Each queue starts empty; a repeated sourceId overwrites the earlier entry, leaving one queue
     * per id.
     */
    val samplesBySource = SparseArray<LinkedList<AudioSamplesHolder>>(audioSources.size).apply {
        for (audioSource in audioSources) {
            put(audioSource.sourceId, LinkedList())
        }
    }

    val bitsPerSample: SparseIntArray =
        SparseIntArray(audioSources.size).apply { // primary sources get 256, others 32; without any primary source all get 256
            val hasPrimary = audioSources.any { it is AudioEncodeSource.Primary }
            for (audioSource in audioSources) {
                val level = if (hasPrimary) {
                    if (audioSource is AudioEncodeSource.Primary) {
                        256
                    } else {
                        32
                    }
                } else {
                    256
                }
                put(audioSource.sourceId, level)
            }
        }
}
