package app.activity

import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment

/**
 * Base of the app's dialog fragments.
 */
abstract class BaseDialogFragment : DialogFragment() {

    /**
     * Draws the dialog with [styleRes] in the normal frame; call before the dialog is created.
     */
    fun setStyleRes(@StyleRes styleRes: Int) = setStyle(STYLE_NORMAL, styleRes)
}
