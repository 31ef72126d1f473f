package app.worker2

import ui.views.AbstractTextureView

/**
 * One Runnable type dispatches on kind; target must have the type that kind's branch casts to, or
 * run throws ClassCastException.
 */
public class TaskRunner(private val kind: Int, private val target: Any) : Runnable {

    override fun run() {
        when (kind) {
            // Kinds 0-3 and the old default were dropped: nothing builds them and their classes exist nowhere.
            4 -> {
                target as AbstractTextureView
                target.renderer.requestRender()
            }
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}
