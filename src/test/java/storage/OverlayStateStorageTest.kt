/*
 * Writes an OverlayState through one OverlayStateStorage and reads it back through another built
 * over the same SharedPreferences. Only what actually reached the preferences can survive that
 * trip. Robolectric supplies the Android context.
 */
package storage

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import mapper.CompositionPartMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import state.OverlayState

/**
 * The video editor's stored composition parts survive a new storage instance over the same
 * preferences, and clear() brings back the "nothing stored" state (null parts, not an empty list).
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class OverlayStateStorageTest {

    /**
     * Both tests open the same preferences file name, so they read and write one shared store.
     */
    private val preferences = ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences("overlay_state_test", Context.MODE_PRIVATE)

    @Test
    fun savedPartsComeBackThroughAnotherInstance() {
        // The second part has non-zero values in both Long fields, so each field of each part is
        // compared after the round trip.
        val parts = listOf(
            OverlayState.OverlayPartState("content://media/video/1", 0L, 2_000_000_000L),
            OverlayState.OverlayPartState("file:///cache/vid_2.mp4", 500_000_000L, 3_000_000_000L),
        )
        OverlayStateStorage(preferences, CompositionPartMapper()).save(OverlayState(parts))

        // A fresh instance with a fresh mapper, so nothing held in memory by the first instance
        // can supply the result.
        val restored = OverlayStateStorage(preferences, CompositionPartMapper()).get()

        assertEquals(parts, restored.parts)
    }

    @Test
    fun clearLeavesNoParts() {
        val storage = OverlayStateStorage(preferences, CompositionPartMapper())
        storage.save(OverlayState(listOf(OverlayState.OverlayPartState("content://media/video/3", 1L, 2L))))

        // clear is called on the same instance that saved, and get is then read from that instance
        // too.
        storage.clear()

        assertNull(storage.get().parts)
    }
}
