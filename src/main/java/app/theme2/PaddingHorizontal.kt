/*
 * A modifier-to-modifier function that passes paddingValue, then 0.0f and 2, to f_2.g.
 */
package app.theme2

class PaddingHorizontal(@JvmField val paddingValue: Float) : Function1<Z0.i_2, Z0.i_2> {
    override fun invoke(modifier: Z0.i_2): Z0.i_2 =
        androidx.compose.foundation.layout.f_2.g(modifier, paddingValue, 0.0f, 2)
}
