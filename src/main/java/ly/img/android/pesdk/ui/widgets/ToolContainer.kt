package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiStateMenu

/**
 * The area of the editor that shows the tool panels: every tool open in [UiStateMenu], from the
 * root up, gets its panel view attached here (a panel lays itself out at the bottom, so the top
 * tool covers the ones below). Panels that are left detach themselves. Its event calls run [attachPanels]
 * when the tool stack changes.
 */
open class ToolContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    private val stateHandler: StateHandler? = if (isInEditMode) null else try {
        StateHandler.findInViewContext(context)
    } catch (e: StateHandler.StateHandlerNotFoundException) {
        null
    }

    /** Attaches the panel of each open tool of [menu] that is not shown yet (the root tool first). */
    fun attachPanels(menu: UiStateMenu) {
        menu.q()
        for (item in menu.w()) {
            val panel = item.panel
            if (!panel.isAttached) {
                val view = panel.attach(this)
                panel.callAttached(context, view)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val handler = stateHandler ?: return
        attachPanels(handler[UiStateMenu::class])
        handler.k(this)
    }

    override fun onDetachedFromWindow() {
        stateHandler?.p(this)
        super.onDetachedFromWindow()
    }
}
