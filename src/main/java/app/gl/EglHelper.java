package app.gl;

import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import canvas.GlRenderThread;
import eglconfig.EglConfigSpec;

/**
 * The EGL objects of one GL thread: the off-screen surface texture it renders into, the display,
 * the chosen config, the context and the window surface made from the texture. The thread fills
 * and clears these as it sets EGL up and tears it down; null means "not made yet".
 */
public final class EglHelper {
    public SurfaceTexture surfaceTexture;
    public EGLSurface surface;
    public GlRenderThread renderThread;
    public EglConfigSpec configSpec;
    public GLSurfaceView.EGLContextFactory contextFactory;
    public EGL10 egl;
    public EGLDisplay display;
    public EGLConfig eglConfig;
    public EGLContext eglContext;
}
