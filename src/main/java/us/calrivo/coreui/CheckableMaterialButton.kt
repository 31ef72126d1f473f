/*
 * A MaterialButton that keeps its own checked flag and shows it through drawable state. setChecked
 * stores the flag and calls refreshDrawableState, which runs onCreateDrawableState; that method
 * adds state_checked while the flag is true, so state-list drawables can style the checked look.
 */
package us.calrivo.coreui

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import com.google.android.material.button.MaterialButton

class CheckableMaterialButton(
    context: Context,
    attrs: AttributeSet?
) : MaterialButton(context, attrs, 0), Checkable {

    private var checked = false

    init {
        refreshDrawableState()
    }

    override fun isChecked(): Boolean = checked

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Reserves one extra slot so mergeDrawableStates has room for state_checked.
        val drawableState: IntArray = super.onCreateDrawableState(extraSpace + 1)

        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE)
        }

        return drawableState
    }

    override fun setChecked(checked: Boolean) {
        this.checked = checked
        refreshDrawableState()
    }

    companion object {
        private val CHECKED_STATE: IntArray = intArrayOf(android.R.attr.state_checked)
    }
}
