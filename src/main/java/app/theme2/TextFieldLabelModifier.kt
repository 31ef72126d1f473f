/*
 * Chooses padding for a text field modifier during composition. It reads inputPadding and
 * inputHorizontalPadding from AppTheme.dimens and keeps a PaddingAll and a PaddingHorizontal in
 * slots. ConditionalModifier.conditional then gets both wrappers and the labelFloating flag to
 * choose between them. TextInput passes its single-line flag as labelFloating.
 */
package app.theme2

import theme.AppTheme
import ui.tasks.ConditionalModifier

class TextFieldLabelModifier(
    @JvmField val labelFloating: Boolean
) : Ma.n_2 {
    override fun e(o: Any?, o1: Any?, o2: Any?): Any? {
        val modifier = o as Z0.i_2
        val composer = o1 as M0.k_2
        Kh.k_2.e(o2 as Number, modifier, "\$this\$composed", composer, -1784853582)
        val padding = AppTheme.dimens(composer).inputPadding
        val horizontalPadding = AppTheme.dimens(composer).inputHorizontalPadding
        composer.J(713353483)
        // Each wrapper is rebuilt only when g() returns true for its padding value or its slot
        // still holds the marker, so unchanged dimensions reuse the stored function.
        val paddingChanged = composer.g(padding)
        var paddingSlot = composer.f()
        val empty = M0.k_2.a_2.a
        if (paddingChanged || paddingSlot === empty) {
            paddingSlot = PaddingAll(padding)
            composer.C(paddingSlot)
        }
        @Suppress("UNCHECKED_CAST")
        val paddingAll = paddingSlot as Function1<Z0.i_2, Z0.i_2>
        composer.B()
        composer.J(713354967)
        val horizontalChanged = composer.g(horizontalPadding)
        var horizontalSlot = composer.f()
        if (horizontalChanged || horizontalSlot === empty) {
            horizontalSlot = PaddingHorizontal(horizontalPadding)
            composer.C(horizontalSlot)
        }
        @Suppress("UNCHECKED_CAST")
        val paddingHorizontal = horizontalSlot as Function1<Z0.i_2, Z0.i_2>
        composer.B()
        // Full padding for single-line inputs, horizontal padding only otherwise
        val result = ConditionalModifier.conditional(modifier, labelFloating, paddingAll, paddingHorizontal)
        composer.B()
        return result
    }
}
