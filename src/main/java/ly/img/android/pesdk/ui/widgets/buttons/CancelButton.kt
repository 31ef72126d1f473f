package ly.img.android.pesdk.ui.widgets.buttons

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import androidx.appcompat.widget.AppCompatImageView
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import us.calrivo.R

/**
 * The editor's cancel button: on a tool it leaves the tool reverting its changes, on the root tool
 * it closes the editor the way the back key does. Its event calls
 * (app.editor.events.CancelButtonDalbeLio) hide it while the open panel can't be cancelled.
 */
open class CancelButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private val stateHandler: StateHandler? = if (isInEditMode) null else try {
        StateHandler.findInViewContext(context)
    } catch (e: StateHandler.StateHandlerNotFoundException) {
        null
    }

    /** The editor's tool stack; null until the button is attached to the editor's window. */
    @JvmField
    var C: UiStateMenu? = null

    init {
        setImageResource(R.drawable.imgly_icon_cancel)
        setOnClickListener {
            val menu = C ?: return@setOnClickListener
            if (menu.t() == menu.q().id) {
                findActivity(context)?.onBackPressed()
            } else {
                menu.dispatchEvent("UiStateMenu.CANCEL_CLICKED", false)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val handler = stateHandler ?: return
        C = handler[UiStateMenu::class]
        handler.k(this)
    }

    override fun onDetachedFromWindow() {
        stateHandler?.p(this)
        super.onDetachedFromWindow()
    }

    private fun findActivity(start: Context): Activity? {
        var current: Context? = start
        while (current != null) {
            if (current is Activity) return current
            current = (current as? ContextWrapper)?.baseContext
        }
        return null
    }
}
