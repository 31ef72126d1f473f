package gl

import glcontext.GlContextObject
import javax.microedition.khronos.egl.EGLContext

interface RenderTarget {
    fun setRenderListener(listener: GlContextObject.ContextLocal)

    fun getEglContext(): EGLContext

    fun isReady(): Boolean

    fun scheduleRender(
        renderer: GlContextObject,
        immediately: Boolean
    )

    fun removeRenderer(renderer: GlContextObject)

    fun getRenderState(): GlContextObject.GlRequestInfo
}
