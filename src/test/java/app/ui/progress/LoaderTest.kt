package app.ui.progress

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import theme.AppTheme
import us.calrivo.app.launcher.idleUntil

/** The loader every screen shows while it loads: its animation is drawn (Robolectric's native graphics). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoaderTest {

    /** Whether [view] draws any pixel (it has no background of its own). */
    private fun drawsSomething(view: View): Boolean {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        return (0 until bitmap.width).any { x -> (0 until bitmap.height).any { y -> Color.alpha(bitmap.getPixel(x, y)) != 0 } }
    }

    @Test
    fun aShownLoaderDrawsItsAnimation() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { AppTheme.ThemedSurface { LottieLoader() } }
        val loader = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        idleUntil(10_000) { loader.width > 0 && drawsSomething(loader) }
        assertTrue(drawsSomething(loader))
    }
}
