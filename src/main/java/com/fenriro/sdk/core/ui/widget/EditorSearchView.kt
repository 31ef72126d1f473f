/*
 * Wraps a search text field and a cancel button, styles both from attributes, and forwards text,
 * hint, focus and editor-action calls to the inner field. Activation toggles whether the field can
 * take focus and text input. Text changes are reported through SearchTextWatcher and cancel clicks
 * through CancelClickListener, both given this view. A paste item is offered in the context menu
 * only when the clipboard holds text.
 */
package com.fenriro.sdk.core.ui.widget

import android.content.ClipboardManager
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.ContextMenu
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import clicks.CancelClickListener
import java.lang.reflect.Field
import kotlinx.android.synthetic.main.view_editor_search.view.*
import logging.ErrorLogger
import resources.Styleables
import search.EditorActionListener
import search.PasteMenuListener
import search.SearchTextWatcher
import us.calrivo.R

class EditorSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * Overwritten in init from attribute 8; the same value feeds the length filter.
     */
    private var maxLength: Int = 50

    companion object {
        /**
         * Zero is InputType.TYPE_NULL, the input type used while the view is not activated.
         */
        const val DEFAULT_FLAGS = 0
    }

    val text: String
        get() {
            // Null text reads as an empty string.
            return editorSearchTextView.text?.toString() ?: ""
        }

    /**
     * The focus listener lives on the inner field, so both get and set go to it rather than to
     * this layout.
     */
    override fun getOnFocusChangeListener(): View.OnFocusChangeListener? {
        return editorSearchTextView.onFocusChangeListener
    }

    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        isFocusable = activated
        isFocusableInTouchMode = activated
        // Example: setActivated(false) gives input type 0 and makes this layout unfocusable;
        // setActivated(true) restores plain text input.
        editorSearchTextView.inputType = if (activated) {
            InputType.TYPE_CLASS_TEXT
        } else {
            DEFAULT_FLAGS
        }
    }

    fun setHint(hint: String) {
        editorSearchTextView.hint = hint
    }

    fun setOnDoneActionListener(listener: () -> Boolean) {
        editorSearchTextView.setOnEditorActionListener(EditorActionListener(listener))
    }

    override fun setOnFocusChangeListener(listener: View.OnFocusChangeListener?) {
        editorSearchTextView.onFocusChangeListener = listener
    }

    init {
        inflate(context, R.layout.view_editor_search, this)

        context.obtainStyledAttributes(attrs, Styleables.EditorSearchView).run {

            val searchDrawable =
                getResourceId(7, 0)
            editorSearchTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                searchDrawable,
                0,
                0,
                0
            )

            val hintString =
                getString(5) ?: ""
            editorSearchTextView.hint = hintString

            val backgroundId =
                getResourceId(0, 0)
            editorSearchTextView.setBackgroundResource(backgroundId)


            val textColorInt =
                getColor(1, 0)
            // The color read at index 1 is applied as the field's background tint, not its text
            // color. Its default is 0.
            editorSearchTextView.backgroundTintList = ColorStateList.valueOf(textColorInt)

            val hintColor =
                getColorStateList(6)
            editorSearchTextView.setHintTextColor(hintColor)

            val cancelText =
                getString(2) ?: ""
            editorSearchCancelButton.text = cancelText

            val cancelTextAppearance =
                getResourceId(
                    3,
                    R.style.TextWhite17
                )
            TextViewCompat.setTextAppearance(editorSearchCancelButton, cancelTextAppearance)


            // Zero means no attribute was set, so the field's existing cursor is kept.
            val cursorDrawable = getResourceId(4, 0)
            if (cursorDrawable != 0) {
                setCursorDrawable(cursorDrawable)
            }

            maxLength =
                getInteger(8, 50)
            // Assigning filters replaces any the field already had. For example, with attribute 8
            // set to 20, any longer input, whether typed or set, is cut to 20 characters.
            editorSearchTextView.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))

            recycle()
        }

        with(editorSearchTextView) {
            addTextChangedListener(SearchTextWatcher(this@EditorSearchView))
        }

        editorSearchCancelButton.setOnClickListener(CancelClickListener(this))
    }

    private fun setCursorDrawable(drawableId: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // API 29 (Q) and newer have a public setter for the cursor drawable.
            editorSearchTextView.setTextCursorDrawable(drawableId)
        } else {
            // Older versions only allow setting the cursor drawable through the hidden field
            try {
                val fCursorDrawableRes: Field =
                    TextView::class.java.getDeclaredField("mCursorDrawableRes")
                fCursorDrawableRes.isAccessible = true
                fCursorDrawableRes.set(editorSearchTextView, drawableId)
            } catch (exception: Throwable) {
                // Any reflection failure is only logged, leaving the default cursor.
                ErrorLogger.log(exception)
            }
        }
    }

    fun setText(text: String) {
        editorSearchTextView.setText(text)
        // The selection goes to the end so the caret follows the inserted text.
        editorSearchTextView.setSelection(editorSearchTextView.length())
    }

    override fun onCreateContextMenu(menu: ContextMenu?) {
        val clipboard =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Only the first clip item is read and coerced to text. A null clip gives null, so no
        // paste item is added.
        val textToPaste: CharSequence? = clipboard.primaryClip?.getItemAt(0)?.coerceToText(context)

        if (textToPaste != null && textToPaste.isNotEmpty()) {
            // A click on the item is handled by PasteMenuListener, which gets the captured text
            // and this view.
            menu?.add(
                0,
                R.id.menuItemPaste, 0, context.getString(R.string.menu_item_paste)
            )?.also { pasteItem ->
                pasteItem.setOnMenuItemClickListener(PasteMenuListener(textToPaste, this))
            }
        }
    }
}
