/*
 * Runs a render pass for a texture view on whatever thread executes it; only kind 6 is handled,
 * and any other kind throws.
 */
package app.tasks2

import ui.views.AbstractTextureView

class RenderTask(val kind: Int, val target: Any) : Runnable {

    override fun run() {
        when(kind) {
            // Kinds 0-5 and the Dispatcher default were dropped: nothing builds them and their classes exist nowhere.
            6 -> {
                val textureView = target as AbstractTextureView
                // Clearing the request flag atomically means several queued tasks for one request
                // draw only once; a task that finds it already false does nothing.
                if (textureView.renderRequested.compareAndSet(true, false)) {
                    val renderContext = textureView.renderContext
                    // If the context cannot be made current, nothing is drawn, and the callback
                    // still fires when alwaysDispatch is set.
                    if (renderContext.makeCurrent()) {
                        if (textureView.needsSetup) {
                            if (textureView.initialized) {
                                textureView.initialized = true
                                for (initializer in textureView.initializers) {
                                    initializer.value = initializer.factory()
                                }
                            }
                            textureView.setup()
                            textureView.needsSetup = false
                        }
                        textureView.draw()
                        renderContext.swapBuffers()
                        renderContext.releaseCurrent()
                        // The callback fires at most once per raised flag, and only after the
                        // buffers are swapped and the context is released.
                        if (textureView.callbackPending.compareAndSet(true, false)) {
                            textureView.dispatchCallback()
                        }
                    } else if (textureView.alwaysDispatch) {
                        textureView.dispatchCallback()
                    }
                }
            }
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}
