package us.calrivo.app.launcher

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSurfaceView

/**
 * The GPU's stand-in, its view part: a surface view's holder with a valid Surface for the editor's GL thread to make
 * its window surface of (Robolectric's holder has none). The EGL part is com.google.android.gles_jni.EGLImpl (test
 * sources). Registered for the tests that open the editor and for the launcher.
 */
@Implements(SurfaceView::class)
class ShadowGlSurfaceView : ShadowSurfaceView() {
    private val holder = object : FakeSurfaceHolder() {
        private val windowSurface by lazy { Surface(SurfaceTexture(0)) }
        override fun getSurface() = windowSurface
    }

    @Implementation
    override fun getHolder(): SurfaceHolder = holder
}
