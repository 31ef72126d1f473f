package audio.codec

import ly.img.android.pesdk.utils.LoopThread

/**
 * Calls stopLoop on the loop object it is given.
 */
object ReleaseAction : (LoopThread) -> Unit {
  override fun invoke(k: LoopThread) {
    k.stopLoop()
  }
}
