/*
 * Draws one bottom-bar tab, an icon and a label, bound to the BottomNavItem chosen by a styleable
 * attribute. Changing itemSelected swaps the icon and re-tints it. Changing mode re-tints both
 * icon and label. Both read the icon color through BottomNavItem.getColor. BottomNavView sets mode
 * and itemSelected on every button.
 */
package us.calrivo.bottomnav

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.ViewMenuButtonBinding
import extensions.getColorCompat
import res.R
import views.inflateViewBinding
import views.setTextColorRes

class MenuButton(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    var itemSelected = false
        set(value) {
            if (field != value) {
                field = value
                updateIcon()
            }
        }

    /**
     * Starts as DARK, but BottomNavView replaces it with its own mode when it initializes.
     */
    var mode: BottomNavMode = BottomNavMode.DARK
        set(value) {
            if (field != value) {
                field = value
                updateTint()
            }
        }

    private val binding = inflateViewBinding(
        ViewMenuButtonBinding::class,
        LayoutInflater.from(context),
        this,
        true
    ) as ViewMenuButtonBinding
    private val textView get() = binding.text
    private val imageView get() = binding.icon

    val bottomNavItem: BottomNavItem

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.MenuButton, 0, 0)
        // The first attribute of the MenuButton styleable is read as an index in enum order.
        // Missing or unknown values fall back to FEED.
        bottomNavItem = when (array.getInt(0, 0)) {
            0 -> BottomNavItem.FEED
            1 -> BottomNavItem.CREATE
            2 -> BottomNavItem.DISCOVER
            3 -> BottomNavItem.ACTIVITY
            4 -> BottomNavItem.PROFILE
            else -> BottomNavItem.FEED
        }
        // The TypedArray has to be recycled after reading.
        array.recycle()

        textView.setText(bottomNavItem.text)

        // Called explicitly because the setters only run on change, so the default state would
        // otherwise never be drawn.
        updateTint()
        updateIcon()
    }

    fun updateTint() {
        imageView.imageTintList =
            ColorStateList.valueOf(context.getColorCompat(bottomNavItem.getColor(mode, itemSelected)))
        textView.setTextColorRes(mode.textColor)
    }

    fun updateIcon() {
        imageView.setImageResource(
            if (itemSelected) bottomNavItem.selectedIcon else bottomNavItem.unselectedIcon
        )

        // The tint is reapplied here because getColor depends on itemSelected. For example,
        // DISCOVER turns from lime_50 to the mode's color when selected.
        imageView.imageTintList =
            ColorStateList.valueOf(context.getColorCompat(bottomNavItem.getColor(mode, itemSelected)))
    }
}
