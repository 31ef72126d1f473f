package ly.img.android.pesdk.ui.layer

import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** How the crop frame finds the corner handle under a touch. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CropFrameLayerTest {

    /** The frame is centred on its position; a point of the frame's own space (x, y) on screen. */
    private fun CropFrameLayer.screenPoint(x: Float, y: Float) =
        floatArrayOf(x - getScaledWidth() / 2f, y - getScaledHeight() / 2f)

    @Test
    fun aTouchOnACornerFindsThatCornersHandle() {
        val frame = CropFrameLayer()
        frame.setPosition(200f, 100f)

        assertSame(frame.topRight, frame.findTouchedLayer(frame.screenPoint(200f, 0f)))
        assertSame(frame.bottomLeft, frame.findTouchedLayer(frame.screenPoint(0f, 100f)))
        // A few pixels beside the corner still grabs it.
        assertSame(frame.bottomRight, frame.findTouchedLayer(frame.screenPoint(203f, 97f)))
        assertSame(frame.topLeft, frame.findTouchedLayer(frame.screenPoint(2f, 3f)))
    }

    @Test
    fun aTouchFarFromEveryCornerFindsNothing() {
        val frame = CropFrameLayer()
        frame.setPosition(200f, 100f)

        // The lines between the corners take no touches, so the middle of the frame hits nothing.
        assertNull(frame.findTouchedLayer(frame.screenPoint(100f, 50f)))
        assertNull(frame.findTouchedLayer(frame.screenPoint(100f, 0f)))
    }
}
