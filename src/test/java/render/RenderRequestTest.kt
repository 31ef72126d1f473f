/*
 * Checks RenderRequest's size and transform arithmetic under Robolectric. A preview request's
 * region is its crop bounds, and its output size is the crop or source size divided by the down
 * factor. A request obtained from another copies its size and flags, and a factor below 1 does not
 * enlarge the output. Requests come from obtain and are returned with recycle after the
 * assertions.
 */
package render

import ly.img.android.pesdk.backend.model.chunk.MultiRect
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** What a render request asks a source operation to draw. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class RenderRequestTest {

    @Test
    fun aPreviewDrawsTheVisiblePartOfTheImageScaledDown() {
        val request = RenderRequest.obtain()
        request.setSourceSize(4000, 3000)
        // The screen shows the image zoomed in on its top-left quarter, at half size.
        request.setPreviewImageCropBounds(MultiRect.obtain(0f, 0f, 2000f, 1500f))
        // Factor 2 halves the 2000 by 1500 crop into the 1000 by 750 checked below.
        request.setPreviewRenderDownFactor(2f)

        assertEquals(MultiRect.obtain(0f, 0f, 2000f, 1500f), request.region)
        assertEquals(1000, request.width)
        assertEquals(750, request.height)

        // Image pixel (2000, 1500) lands on the far corner of the texture.
        val corner = floatArrayOf(2000f, 1500f)
        // The crop corner (2000, 1500), halved, comes back as (1000, 750), written into the same
        // array.
        request.transformation.mapPoints(corner)
        assertEquals(1000f, corner[0], 0.001f)
        assertEquals(750f, corner[1], 0.001f)
        request.recycle()
    }

    @Test
    fun aSourceIsAskedForWhatTheOperationWasAsked() {
        val screen = RenderRequest.obtain()
        screen.setSourceSize(800, 600)
        screen.setPreviewRenderDownFactor(4f)
        screen.isPreviewMode = false
        screen.useCache = false

        // Obtained from the screen request: 800 by 600 over factor 4 gives 200 by 150, and both
        // flags set false above carry over.
        val source = RenderRequest.obtain(screen)

        assertEquals(200, source.width)
        assertEquals(150, source.height)
        assertFalse(source.isPreviewMode)
        assertFalse(source.useCache)
        screen.recycle()
        source.recycle()
    }

    @Test
    fun theDownFactorNeverDrawsAboveFullSize() {
        val request = RenderRequest.obtain()
        request.setSourceSize(640, 480)
        // 0.25 would give 2560 by 1920; the assertions show the size stays 640 by 480, so a factor
        // under 1 acts as full size.
        request.setPreviewRenderDownFactor(0.25f)

        assertEquals(640, request.width)
        assertEquals(480, request.height)
        request.recycle()
    }
}
