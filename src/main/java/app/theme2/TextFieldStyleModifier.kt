/*
 * Builds a modifier from AppTheme.dimens.borderWidth, a brush chosen by the input style and focus
 * flag, and the TextInputShape.of(isOutlined) shape, then combines it with the incoming modifier
 * through k(). TextInput supplies inputState.style, its focus flag and its single-line flag as
 * isOutlined.
 */
package app.theme2

import G1.r_2
import g1.X_2
import inputmodel.TextInputStyle
import theme.AppTheme
import ui.tasks.BrushFactory

class TextFieldStyleModifier(
    @JvmField val state: TextInputStyle,
    @JvmField val isFocused: Boolean,
    @JvmField val isOutlined: Boolean
) : Ma.n_2 {
    override fun e(o: Any?, o1: Any?, o2: Any?): Any? {
        val modifier = o as Z0.i_2
        val composer = o1 as M0.k_2
        Kh.k_2.e(o2 as Number, modifier, "\$this\$composed", composer, 477262982)
        val companion = Z0.i_2.a_2.a
        val borderWidth = AppTheme.dimens(composer).borderWidth
        val current = state
        val borderBrush: X_2
        // Disabled is matched by equality first and Error by type. Default then splits on
        // isFocused, giving borderFocused or border. Loading throws IllegalStateException and any
        // other style throws what r_2.e returns, so callers must keep Loading out of this
        // modifier.
        if (current == TextInputStyle.Disabled) {
            composer.J(-1968637286)
            borderBrush = BrushFactory.solid(AppTheme.colors(composer).borderDisabled)
            composer.B()
        } else if (current is TextInputStyle.Error) {
            composer.J(-1968634694)
            borderBrush = BrushFactory.solid(AppTheme.colors(composer).borderError)
            composer.B()
        } else {
            if (current !is TextInputStyle.Default) {
                if (current is TextInputStyle.Loading) {
                    composer.J(-1968625295)
                    composer.B()
                    throw IllegalStateException("Loading state of TextInputStyle should never be reached")
                }
                throw r_2.e(composer, -1968639510)
            }
            composer.J(-1968632894)
            if (isFocused) {
                composer.J(-898066687)
                borderBrush = BrushFactory.solid(AppTheme.colors(composer).borderFocused)
                composer.B()
            } else {
                composer.J(-897981468)
                borderBrush = BrushFactory.solid(AppTheme.colors(composer).border)
                composer.B()
            }
            composer.B()
        }
        val result = modifier.k(n0.l_2.a(companion, borderWidth, borderBrush, TextInputShape.of(isOutlined, composer)))
        composer.B()
        return result
    }
}
