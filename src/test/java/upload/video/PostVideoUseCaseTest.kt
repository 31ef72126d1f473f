/*
 * Runs PostVideoUseCase against a fake MediaUploader. The fake hands out a fixed list of upload
 * targets and records every upload and confirmation. Target order differs between tests and
 * uploads are compared as sets, so neither order affects the assertions. The duration comes from a
 * fake path lookup that knows only /v.mp4.
 */
package upload.video

import app.media.PathValueProvider
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import media.upload2.MediaUploadTarget
import media.upload2.PreviewUploadTarget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import upload.MediaUploader
import upload.video.usecase.PostVideoUseCase
import us.calrivo.entity.exceptions.CommonException

/** Posting a recorded video: both files go to their upload targets, then the upload is confirmed. */
class PostVideoUseCaseTest {

    /**
     * Both targets share this expiry, and no test checks it.
     */
    private val expires = Instant.fromEpochMilliseconds(0)
    private val video = MediaUploadTarget("https://up/video", mapOf("X-Sig" to listOf("v")), "files/video.mp4", expires)
    private val preview = PreviewUploadTarget("https://up/preview", emptyMap(), "files/preview.jpg", expires)

    /**
     * upload appends under a lock, so uploads started from several coroutines at once are all
     * recorded. confirmUpload returns "media" followed by the number of confirmations so far.
     */
    private class Uploader(private val targets: List<Any>) : MediaUploader {
        val uploads = ArrayList<MediaUploader.UploadArgs>()
        val confirmed = ArrayList<MediaUploader.ConfirmUploadArgs>()
        override suspend fun upload(args: MediaUploader.UploadArgs) { synchronized(uploads) { uploads += args } }
        override suspend fun confirmUpload(args: MediaUploader.ConfirmUploadArgs): String { confirmed += args; return "media${confirmed.size}" }
        // Returns the target list in the order the test chose.
        override suspend fun requestUploadUrl(): Any = targets
    }

    /**
     * 12.5 for /v.mp4 and 0 for any other path, so the confirmed duration shows which file was
     * measured.
     */
    private val durations = object : PathValueProvider {
        override fun getFloatValue(path: String): Float = if (path == "/v.mp4") 12.5f else 0f
        override fun getLongValue(path: String): Long = 0L
    }

    /**
     * The use case gets a scope on Dispatchers.Default. runBlocking waits for the call to return
     * before the test reads the fake.
     */
    private fun post(uploader: Uploader, challengeId: String, previewUri: String?) = runBlocking {
        PostVideoUseCase(durations, uploader, CoroutineScope(Dispatchers.Default))(
            PostVideoUseCase.Arguments("/v.mp4", "my run", challengeId, previewUri, "a1")
        )
    }

    @Test
    fun videoAndPreviewAreUploadedThenConfirmedForTheChallenge() {
        // Preview is listed before video, so the use case must pick targets by type, not by
        // position.
        val uploader = Uploader(listOf(preview, video))
        post(uploader, challengeId = "c7", previewUri = "/p.jpg")

        // Compared as a set, so the order in which the two uploads finished does not matter.
        assertEquals(
            setOf("https://up/video" to File("/v.mp4"), "https://up/preview" to File("/p.jpg")),
            uploader.uploads.map { it.uploadUrl to it.file }.toSet()
        )
        val confirm = uploader.confirmed.single()
        assertEquals("files/video.mp4", confirm.mediaUrl)
        assertEquals("files/preview.jpg", confirm.previewUrl)
        assertEquals(12.5f, confirm.duration)
        assertEquals("my run", confirm.description)
        // A non-empty challenge id is sent as resource type "challenge", with the id as resource
        // id.
        assertEquals("challenge", confirm.resourceType)
        assertEquals("c7", confirm.resourceId)
        assertEquals("a1", confirm.audioId)
    }

    @Test
    fun withoutChallengeOrPreviewOnlyTheVideoIsPosted() {
        // a preview target alone uploads nothing when there is no preview file
        val uploader = Uploader(listOf(video, preview))
        post(uploader, challengeId = "", previewUri = null)
        assertEquals(listOf("https://up/video"), uploader.uploads.map { it.uploadUrl })

        val videoOnly = Uploader(listOf(video))
        // A preview file but no preview target: again only the video is uploaded, and the
        // confirmation carries no preview url.
        post(videoOnly, challengeId = "", previewUri = "/p.jpg")
        assertEquals(listOf("https://up/video"), videoOnly.uploads.map { it.uploadUrl })
        val confirm = videoOnly.confirmed.single()
        assertNull(confirm.previewUrl)
        // An empty challenge id leaves both resource fields null.
        assertNull(confirm.resourceType)
        assertNull(confirm.resourceId)
    }

    @Test
    fun noVideoTargetFailsBeforeAnyUpload() {
        val uploader = Uploader(listOf(preview))
        // runCatching captures the exception thrown out of runBlocking by the use case call.
        val failure = runCatching { post(uploader, challengeId = "c7", previewUri = "/p.jpg") }.exceptionOrNull()

        assertTrue(failure is CommonException.SomethingWentWrongException)
        // The failure comes before any upload or confirmation is recorded.
        assertTrue(uploader.uploads.isEmpty() && uploader.confirmed.isEmpty())
    }
}
