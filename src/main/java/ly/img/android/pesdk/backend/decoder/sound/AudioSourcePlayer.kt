package ly.img.android.pesdk.backend.decoder.sound

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * Plays the sound of [data] through an [AudioTrack] on a thread of its own. With [followVideo] each
 * [play] starts at the time the video shows (VideoState's presentation time after the trim start),
 * else where the last play stopped. With [ownsData] [release] lets go of [data] as well.
 */
class AudioSourcePlayer(
    private val stateHandler: StateHandler,
    private val data: AudioCompositionPCMData,
    private val followVideo: Boolean,
    private val ownsData: Boolean
) {
    private val lock = Object()
    private val frameBuffer = ShortArray(BUFFER_FRAMES * CHANNELS)
    private val bufferSizeInBytes = maxOf(
        AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT),
        frameBuffer.size * 2
    ) * 2
    private var track: AudioTrack? = null
    private var thread: Thread? = null
    private var position = 0L
    private var released = false

    /** True between [play] and [pause], [stop] or [release]. */
    @Volatile
    var isPlaying = false
        private set

    /** Starts (or resumes) the sound. */
    fun play() {
        synchronized(lock) {
            if (released || isPlaying) return
            if (followVideo) {
                val videoState = stateHandler.getStateModel(VideoState::class.java)
                val trimStart = stateHandler.getStateModel(TrimSettings::class.java).start
                position = (trimStart + videoState.presentationTime) * SAMPLE_RATE / NANO_PER_SECOND
            }
            val audioTrack = track ?: AudioTrack(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .build(),
                AudioFormat.Builder()
                    .setSampleRate(SAMPLE_RATE)
                    .setChannelMask(AudioFormat.CHANNEL_OUT_STEREO)
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .build(),
                bufferSizeInBytes,
                AudioTrack.MODE_STREAM,
                0
            ).also { track = it }
            audioTrack.play()
            isPlaying = true
            if (thread == null) {
                thread = Thread({ feed() }, "AudioSourcePlayer").also { it.start() }
            }
            lock.notifyAll()
        }
    }

    /** Holds the sound where it is; [play] goes on from there (or from the video's time). */
    fun pause() {
        synchronized(lock) {
            if (!isPlaying) return
            isPlaying = false
            track?.pause()
        }
    }

    /** Stops the sound and drops what was queued. */
    fun stop() {
        synchronized(lock) {
            isPlaying = false
            track?.let {
                it.pause()
                it.flush()
            }
        }
    }

    /** Stops for good and lets go of the audio output (and of [data] when the player owns it). */
    fun release() {
        val feeder: Thread?
        synchronized(lock) {
            released = true
            isPlaying = false
            feeder = thread
            thread = null
            lock.notifyAll()
        }
        feeder?.join(JOIN_TIMEOUT_IN_MS)
        synchronized(lock) {
            track?.release()
            track = null
        }
        if (ownsData) data.release()
    }

    private fun feed() {
        while (true) {
            val audioTrack: AudioTrack
            synchronized(lock) {
                while (!released && !isPlaying) lock.wait()
                if (released) return
                audioTrack = track ?: return
            }
            val from = synchronized(lock) { position }
            val next = data.readData(frameBuffer, from, SAMPLE_RATE, CHANNELS)
            // Blocks while the output is full, which paces the reading to the playback.
            audioTrack.write(frameBuffer, 0, frameBuffer.size)
            synchronized(lock) {
                if (position == from) position = next
            }
        }
    }

    private companion object {
        const val SAMPLE_RATE = 44100
        const val CHANNELS = 2
        const val BUFFER_FRAMES = 2048
        const val NANO_PER_SECOND = 1_000_000_000L
        const val JOIN_TIMEOUT_IN_MS = 1_000L
    }
}
