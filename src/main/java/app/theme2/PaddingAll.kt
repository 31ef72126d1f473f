/*
 * Wraps one paddingValue Float as a modifier-to-modifier function that delegates to f_2.e.
 */
package app.theme2

class PaddingAll(@JvmField val paddingValue: Float) : Function1<Z0.i_2, Z0.i_2> {
    override fun invoke(modifier: Z0.i_2): Z0.i_2 =
        androidx.compose.foundation.layout.f_2.e(modifier, paddingValue)
}
