/*
 * Callback notified with the EGLContext once one is created.
 */
package gl

import javax.microedition.khronos.egl.EGLContext

interface GlDestroyCallback {
    fun onContextCreated(context: EGLContext)
}
