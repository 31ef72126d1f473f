// Stand-in for the editor SDK's LoopState (ly.img.android.pesdk.utils), not served here: the state a
// worker loop polls; the loop body runs while isRunning holds and ends once its owner clears it.
package ly.img.android.pesdk.utils

class LoopState {
    @Volatile
    var isRunning: Boolean = true
}
