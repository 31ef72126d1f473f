/*
 * Holds one shared Optic whose getter returns the whole unchanged and whose setter returns the
 * given part.
 */
package optics

object LensHolder {
    val lens = Optic( {_, behavior -> behavior }, { it })
}
