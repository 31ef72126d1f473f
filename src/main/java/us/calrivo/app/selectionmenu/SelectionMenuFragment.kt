/*
 * Presents selectable items in a transparent, undimmed bottom sheet built from a view binding,
 * with the menu config taken from navigation arguments. onCreateView inflates the layout, and the
 * binding is obtained from that root through BindingInflater. onViewCreated then hands the
 * binding, the config and a selection handler to the renderer. The dialog opens fully expanded and
 * never rests in the collapsed state.
 */
package us.calrivo.app.selectionmenu

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavArgsLazy
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import menu.SelectionMenuRenderer
import selectionmenu.SelectionMenuFragmentArgs
import us.calrivo.R
import us.calrivo.coreui.extension.setNavResultBundle
import us.calrivo.coreui.extension.viewBinding
import us.calrivo.selection.menu.SelectionMenuItem
import us.calrivo.selection.menu.databinding.DialogFragmentSelectionMenuBinding

class SelectionMenuFragment : BottomSheetDialogFragment() {

    private val binding by viewBinding(BindingInflater.instance)
    private val args by NavArgsLazy(SelectionMenuFragmentArgs::class, ArgumentsProvider(this))
    private val renderer = SelectionMenuRenderer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = DialogFragmentSelectionMenuBinding.inflate(inflater).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The delegate is read once into a local, so render receives a single binding instance.
        val binding = binding
        val config = args.config
        // Selecting an item publishes its title (the item's only field) under the key the caller reads, then closes the menu,
        // so each menu yields at most one result.
        val handler = { item: SelectionMenuItem ->
            setNavResultBundle(bundleOf("selectionMenuBundleKeyId" to item.title))
            dismiss()
        }
        // The renderer fills the binding from the config and calls the handler when an item is
        // chosen.
        renderer.render(binding, config, handler)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.window?.setDimAmount(0f)
        // The sheet opens expanded, and with collapsing skipped a downward drag hides it instead
        // of stopping halfway.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.behavior.skipCollapsed = true

        return dialog
    }
}
