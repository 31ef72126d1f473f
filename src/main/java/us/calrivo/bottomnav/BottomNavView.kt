/*
 * Hosts the five MenuButtons of the bottom bar, keeps the selected item and the color mode, and
 * pushes both into every button. A tap on a button is debounced, updates selectedItem unless the
 * item is in nonSelectableItems, and then calls onMenuItemSelected. The mode and selectedItem
 * setters refresh the buttons only when the value changes. Visibility, mode and selected item are
 * saved to and restored from a Bundle.
 */
package us.calrivo.bottomnav

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.ViewBottomNavBinding
import extensions.getColorCompat
import listeners.setOnDebouncedClickListener

class BottomNavView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    var mode: BottomNavMode = BottomNavMode.LIGHT
        set(value) {
            if (field != value) {
                field = value
                updateMode()
            }
        }

    var selectedItem: BottomNavItem = BottomNavItem.FEED
        set(value) {
            if (field != value) {
                field = value
                updateSelection()
            }
        }

    /**
     * Items listed here are not selected or highlighted on tap; the listener is still notified.
     */
    var nonSelectableItems = emptyList<BottomNavItem>()

    val binding: ViewBottomNavBinding = ViewBottomNavBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Default listener, so onMenuItemSelected is never null and taps before a real listener is set
     * do nothing.
     */
    private object NoOpItemSelectedListener : (BottomNavItem) -> Unit {
        override fun invoke(item: BottomNavItem) {
            // empty
        }
    }

    var onMenuItemSelected: (BottomNavItem) -> Unit = NoOpItemSelectedListener

    /**
     * Maps each item to its button in the inflated layout. The when is exhaustive, so a new enum
     * value needs a mapping here.
     */
    fun forEachButton(action: (MenuButton) -> Unit) {
        BottomNavItem.values().forEach { item ->
            val button = when (item) {
                BottomNavItem.FEED -> binding.buttonFeed
                BottomNavItem.CREATE -> binding.buttonCreate
                BottomNavItem.DISCOVER -> binding.buttonDiscover
                BottomNavItem.ACTIVITY -> binding.buttonActivity
                BottomNavItem.PROFILE -> binding.buttonProfile
            }

            action(button)
        }
    }

    init {
        forEachButton { button ->
            button.setOnDebouncedClickListener(500L) {
                if (button.bottomNavItem !in nonSelectableItems) {
                    selectedItem = button.bottomNavItem
                }
                onMenuItemSelected(button.bottomNavItem)
            }
        }

        // The setters react only to changes, so the initial defaults have to be pushed to the
        // buttons explicitly.
        updateSelection()
        updateMode()
    }

    fun updateMode() {
        forEachButton { button -> button.mode = mode }

        binding.root.background = ColorDrawable(context.getColorCompat(mode.backgroundColor))
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Only a Bundle in the shape written by onSaveInstanceState is restored.
        if (state !is Bundle) return
        visibility = if (state.getBoolean("is_visible")) View.VISIBLE else View.GONE
        // The names were stored with toString, which for these enums equals the constant name, so
        // valueOf reverses it. The !! throws if a key is missing.
        mode = BottomNavMode.valueOf(state.getString("bottom_nav_mode_state")!!)
        selectedItem = BottomNavItem.valueOf(state.getString("selected_item_state")!!)
        // These calls refresh the buttons even when the restored values equal the current ones and
        // the setters skipped them.
        updateMode()
        updateSelection()
        super.onRestoreInstanceState(state.getParcelable("super_state"))
    }

    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.putBoolean("is_visible", visibility == View.VISIBLE)
        bundle.putParcelable("super_state", super.onSaveInstanceState())
        bundle.putString("bottom_nav_mode_state", mode.toString())
        bundle.putString("selected_item_state", selectedItem.toString())
        return bundle
    }

    fun updateSelection() {
        forEachButton { button ->
            button.itemSelected = button.bottomNavItem == selectedItem
        }
    }
}
