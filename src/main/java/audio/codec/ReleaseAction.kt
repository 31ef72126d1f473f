package audio.codec

import ly.img.android.pesdk.utils.K_2

/**
 * Calls i on the loop object it is given.
 */
object ReleaseAction : (K_2) -> Unit {
  override fun invoke(k: K_2) {
    k.i()
  }
}
