/*
 * Binds an already inflated selection menu view to its generated binding class, and one shared
 * stateless instance serves every caller.
 */
package us.calrivo.app.selectionmenu

import android.view.View
import us.calrivo.selection.menu.databinding.DialogFragmentSelectionMenuBinding

internal class BindingInflater : (View) -> DialogFragmentSelectionMenuBinding {

    override fun invoke(view: View): DialogFragmentSelectionMenuBinding {
        return DialogFragmentSelectionMenuBinding.bind(view)
    }

    companion object {
        val instance = BindingInflater()
    }
}
