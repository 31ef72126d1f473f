/*
 * Tests BitmapCache with Long time keys and Bitmap values: finding the nearest stored frame and
 * dropping frames once a byte limit is passed. Every frame is a 10x10 ARGB_8888 bitmap, so all
 * entries weigh the same.
 */
package ly.img.android.pesdk.utils

import android.graphics.Bitmap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The trim slider's thumbnail cache: nearest frame lookup and its size limit. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BitmapCacheTest {

    /**
     * The limit below is measured from allocationByteCount, so the test does not depend on the
     * exact byte size of this bitmap.
     */
    private fun frame() = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)

    @Test
    fun theNearestCachedFrameStandsInForAMissingOne() {
        val cache = BitmapCache<Long, Bitmap>()
        val first = frame()
        val second = frame()
        cache.put(1_000L, first)
        cache.put(2_000L, second)

        // 1400 is 400 from 1000 and 600 from 2000, so the first frame is nearer; 1600 gives the
        // second.
        assertSame(first, cache.nearestEntry(1_400L)?.value)
        assertSame(second, cache.nearestEntry(1_600L)?.value)
        // A key past the last one gets the last frame.
        assertSame(second, cache.nearestEntry(9_000L)?.value)
        // On a tie the earlier frame is taken.
        assertSame(first, cache.nearestEntry(1_500L)?.value)
        // An empty cache has no nearest entry.
        assertNull(BitmapCache<Long, Bitmap>().nearestEntry(0L))
    }

    @Test
    fun framesStoredFirstAreDroppedWhenTheCacheIsFull() {
        val bytesPerFrame = frame().allocationByteCount.toLong()
        // The limit holds exactly two frames.
        val cache = BitmapCache<Long, Bitmap>(maxByteCount = 2 * bytesPerFrame)
        cache.put(3L, frame())
        cache.put(1L, frame())
        cache.put(2L, frame())

        // The third put exceeds the limit, and key 3 is dropped although it is the largest, so
        // eviction follows storing order, not key order.
        assertEquals(2, cache.size)
        assertNull(cache[3L])
        assertEquals(listOf(1L, 2L), listOf(1L, 2L, 3L).filter { cache[it] != null })
    }
}
