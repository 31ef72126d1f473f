/*
 * Describes a GL rendering target that exposes its EGLContext and readiness, accepts context-local
 * callbacks, and takes release and rebind requests for context objects.
 */
package gl

import app.devicestate.GlContextObject
import javax.microedition.khronos.egl.EGLContext

interface RenderTarget {
    fun registerCallback(callback: GlContextObject.ContextLocal)

    val eglContext: EGLContext

    val isReady: Boolean

    fun requestRelease(
        contextObject: GlContextObject,
        waitForRelease: Boolean
    )

    fun requestRebound(contextObject: GlContextObject)

    val syncInfo: GlContextObject.GlRequestInfo
}
