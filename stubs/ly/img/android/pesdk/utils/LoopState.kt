// Stand-in for the editor SDK's LoopState (ly.img.android.pesdk.utils), not served here: the state a
// worker loop polls; the loop body runs while isRunning holds and ends once its owner clears it.
package ly.img.android.pesdk.utils

class LoopState {
    @Volatile
    var isRunning: Boolean = true

    /** [isRunning] under the short name the loop bodies read. */
    var a: Boolean
        get() = isRunning
        set(value) {
            isRunning = value
        }

    /** True while the loop has nothing to do and may sleep on [monitor] until it is woken. */
    @Volatile
    @JvmField
    var isIdle: Boolean = false

    /** The monitor the loop sleeps on and its owner notifies to wake it. */
    @JvmField
    val monitor: Any = Any()
}
