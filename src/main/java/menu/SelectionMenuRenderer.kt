package menu

import android.view.LayoutInflater
import android.widget.CheckedTextView
import us.calrivo.R
import us.calrivo.selection.menu.SelectionMenuConfig
import us.calrivo.selection.menu.SelectionMenuItem
import us.calrivo.selection.menu.databinding.DialogFragmentSelectionMenuBinding

/**
 * Fills the selection menu sheet: the menu's title, then one row per item in the config's order,
 * with the config's selected item checked. Tapping a row hands its item to [onItemClick].
 */
class SelectionMenuRenderer {

    fun render(
        binding: DialogFragmentSelectionMenuBinding,
        config: SelectionMenuConfig,
        onItemClick: (SelectionMenuItem) -> Unit,
    ) {
        binding.title.text = config.title
        val inflater = LayoutInflater.from(binding.root.context)
        // Rendering again replaces the rows instead of adding a second set.
        binding.items.removeAllViews()
        for (item in config.items) {
            val row = inflater.inflate(R.layout.item_selection_menu, binding.items, false) as CheckedTextView
            row.text = item.title
            row.isChecked = item == config.selectedItem
            row.setOnClickListener { onItemClick(item) }
            binding.items.addView(row)
        }
    }
}
