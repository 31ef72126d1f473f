/*
 * Runs VideoRecordedSideEffect and GalleryVideoOpenEffect under Robolectric with a real
 * GalleryFileRepository and hand-written fakes. One fake collects every intent in order, one
 * reports a video length the test sets before each call, and one logger records messages and
 * exceptions. Each effect's outcome is then read from the intents it produced, the files on disk
 * and the log.
 */
package app.capture

import app.capture.sideeffect.GalleryVideoOpenEffect
import app.capture.sideeffect.VideoRecordedSideEffect
import app.capture.state.VideoCaptureEvent
import app.capture.state.VideoCaptureIntent
import app.logging.Logger2
import app.media.PathValueProvider
import app.mvi.EffectHandler
import gallery.GalleryFileRepository
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** What a recorded or picked video leads to by its length (3 s to 90 s), and a gallery file that can't be read. */
@RunWith(RobolectricTestRunner::class)
class VideoLengthRulesTest {

    /**
     * Intents in the order the effects sent them; tests compare the whole list.
     */
    private val intents = mutableListOf<VideoCaptureIntent>()
    private val events = object : EffectHandler<VideoCaptureIntent> {
        override suspend fun handleEffect(effect: VideoCaptureIntent) { intents += effect }
    }
    /**
     * Video length in milliseconds, set by each step before handle runs.
     */
    private var length = 0L
    private val durations = object : PathValueProvider {
        // Seconds as a float: 2_999 gives 2.999f, 90_001 gives 90.001f.
        override fun getFloatValue(path: String) = length / 1000f
        override fun getLongValue(path: String) = length
    }
    private val logged = mutableListOf<String>()
    private val log = object : Logger2 {
        override fun logException(th: Throwable) { logged += th.toString() }
        override suspend fun sendForceError(throwable: Throwable) = Unit
        override fun logMessage(message: String) { logged += message }
        override suspend fun sendForceMessage(message: String) = Unit
        override fun logWarning(message: String) = Unit
    }
    /**
     * Real repository over the Robolectric application, so file copies and reads touch the
     * temporary file system.
     */
    private val files = GalleryFileRepository(RuntimeEnvironment.getApplication())

    @Test
    fun aRecordingTooShortIsDroppedAndOneTooLongIsRetaken() = runBlocking {
        val recorded = VideoRecordedSideEffect(events, durations, files)
        val take = File.createTempFile("take", ".mp4")
        // 1 ms under 3 s: Dismiss, and the recorded file is deleted (checked at the end).
        length = 2_999
        recorded.handle(VideoCaptureEvent.VideoRecorded(take.toURI().toString()))
        // Exactly 90 s is accepted and opens processing, so the upper bound is inclusive; 90_001
        // ms leads to Retake.
        length = 90_000
        recorded.handle(VideoCaptureEvent.VideoRecorded("file:///ok.mp4"))
        length = 90_001
        recorded.handle(VideoCaptureEvent.VideoRecorded("file:///long.mp4"))
        assertEquals(
            listOf(VideoCaptureIntent.Dismiss, VideoCaptureIntent.OpenVideoProcessScreen("file:///ok.mp4"), VideoCaptureIntent.Retake),
            intents,
        )
        assertFalse(take.exists())
    }

    @Test
    fun aGalleryPickIsCopiedAndCheckedAndAnUnreadableOneIsReported() = runBlocking {
        val picked = GalleryVideoOpenEffect(events, durations, files, log)
        length = 3_000
        // No provider backs this content URI, so reading it fails: the only intent is Shutter and
        // one entry is logged, although 3_000 ms would pass the length rule.
        picked.handle(VideoCaptureEvent.VideoFromGallerySelected("content://media/none/1"))
        assertEquals(listOf(VideoCaptureIntent.Shutter), intents)
        assertEquals(1, logged.size)

        val source = File.createTempFile("pick", ".mp4").apply { writeText("video") }
        // A readable file of 3 s is opened for processing.
        picked.handle(VideoCaptureEvent.VideoFromGallerySelected(source.toURI().toString()))
        val opened = intents.last() as VideoCaptureIntent.OpenVideoProcessScreen
        // The opened URI resolves to the same path as the picked file.
        assertEquals(source.path, File(java.net.URI(opened.videoUri)).path)
    }
}
