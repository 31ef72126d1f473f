package app.editor.events

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import us.calrivo.R

/**
 * The accept button in text form: "Done" on a tool, leaving it with its changes kept, and "Save"
 * on the root tool, asking for the export. Its event calls ([EditorDalbeLio]) hide it while the
 * source is broken or the open panel can't be accepted, and switch the text when the tool changes.
 */
open class SourceVisibilityView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    /** The editor's tool stack; null until the view is attached to the editor's window. */
    @JvmField
    var uiStateMenu: UiStateMenu? = null

    /** Text shown while a tool above the root is open. */
    @StringRes
    @JvmField
    var acceptText: Int = R.string.imgly_button_accept

    /** Text shown on the root tool, where accepting saves the result. */
    @StringRes
    @JvmField
    var saveText: Int = R.string.imgly_button_save

    private val stateHandler: StateHandler? = if (isInEditMode) null else try {
        StateHandler.findInViewContext(context)
    } catch (e: StateHandler.StateHandlerNotFoundException) {
        null
    }

    init {
        setOnClickListener {
            val menu = uiStateMenu ?: return@setOnClickListener
            if (menu.t() == menu.q().id) {
                menu.dispatchEvent("UiStateMenu.SAVE_CLICKED", false)
            } else {
                menu.dispatchEvent("UiStateMenu.ACCEPT_CLICKED", false)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val handler = stateHandler ?: return
        uiStateMenu = handler[UiStateMenu::class]
        handler.k(this)
    }

    override fun onDetachedFromWindow() {
        stateHandler?.p(this)
        super.onDetachedFromWindow()
    }
}
