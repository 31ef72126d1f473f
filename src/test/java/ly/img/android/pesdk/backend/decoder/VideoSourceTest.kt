/*
 * Exercises VideoSource's static helpers and the Parcelable VideoPart under Robolectric, which
 * supplies the real Uri and Parcel classes. A composition uri carries width, height and fps as
 * query parameters and yields an EMPTY source that has no video track. The frame helpers turn a
 * nanosecond duration and a frame rate into whole frames.
 */
package ly.img.android.pesdk.backend.decoder

import android.net.Uri
import android.os.Parcel
import ly.img.android.pesdk.backend.model.VideoPart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** How the editor's video source reads a composition uri, snaps times to frames and survives a parcel. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class VideoSourceTest {

    @Test
    fun compositionUriGivesAnEmptySourceOfThatSizeAndBack() {
        // The scheme is written here in lower case.
        val uri = Uri.parse("vesdk://composition_video?width=640&height=360&fps=30")
        val source = VideoSource.create(uri)

        assertEquals(VideoSource.SOURCE_TYPE.EMPTY, source.sourceType)
        val info = source.fetchFormatInfo()!!
        assertEquals(640, info.width)
        assertEquals(360, info.height)
        assertEquals(30.0, info.frameRate, 0.0)
        assertFalse(source.hasVideo())
        // The uri rebuilt from the source has its scheme in upper case, so it differs from the
        // string passed in.
        assertEquals("VESDK://composition_video?width=640&height=360&fps=30", source.getSourceAsUri().toString())
    }

    @Test
    fun compositionUriWithoutSizeIsRejected() {
        // A width without a height makes create throw.
        assertThrows(RuntimeException::class.java) {
            VideoSource.create(Uri.parse("VESDK://composition_video?width=640&fps=30"))
        }
    }

    @Test
    fun durationsSnapDownToWholeFrames() {
        // 1.51 s at 30 fps is 45.3 frames, cut down to 45; 45 frames at 1/30 s each is 1.5 s,
        // which is 1_500_000_000 ns.
        assertEquals(45, VideoSource.durationInNanoToFrame(1_510_000_000L, 30.0))
        assertEquals(1_500_000_000L, VideoSource.durationSnapToFrame(1_510_000_000L, 30.0))
    }

    @Test
    fun videoPartKeepsSourceAndTimesThroughAParcel() {
        val part = VideoPart(Uri.parse("file:///sdcard/clip.mp4"), 1_000L, 5_000L)
        // Writing leaves the position at the end, so it is reset to 0 before reading, and the
        // parcel is recycled once read.
        val parcel = Parcel.obtain()
        part.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val read = VideoPart.CREATOR.createFromParcel(parcel)
        parcel.recycle()

        assertEquals(part.videoSource, read.videoSource)
        // A file uri is read back as a URI-type source.
        assertEquals(VideoSource.SOURCE_TYPE.URI, read.videoSource.sourceType)
        assertEquals(1_000L, read.startTime)
        assertEquals(5_000L, read.endTime)
    }
}
