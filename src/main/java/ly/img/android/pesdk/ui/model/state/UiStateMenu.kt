// Written from its callers in this tree (the editor SDK's UiStateMenu is not part of it): the stack of open
// tool panels.
package ly.img.android.pesdk.ui.model.state

import calls.CallsProvider
import eventcalls.ToolPanelEventCall
import events.Listener
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.panels.AbstractToolPanel
import ly.img.android.pesdk.ui.panels.MenuToolPanel

/**
 * The tools the editor has open, as a stack: the root tool (the main menu, or the single tool the
 * editor was opened with) at the bottom, the tool shown on top. Opening a tool pushes its panel,
 * accepting or cancelling leaves the top tool; every change is announced as "UiStateMenu.*" events.
 */
open class UiStateMenu : ImglyState() {

    /** One open tool: its id, the panel class registered for it in [UiState] and the panel instance. */
    class ToolStackItem(
        val id: String,
        val panelClass: Class<out AbstractToolPanel>,
        @JvmField val panel: AbstractToolPanel
    )

    private val toolStack = ArrayList<ToolStackItem>()

    /** Id of the tool the editor shows alone (single tool mode), null when the main menu is the root. */
    @JvmField
    var v: String? = null

    /** Written by [UiConfigMainMenu.updateSingleToolState]. */
    var singleToolShown: String?
        get() = v
        set(value) {
            v = value
        }

    /** The tool the editor opened on, whose panel shows without a slide-in animation. */
    val currentToolId: String? get() = v
    val selectedToolId: String? get() = v
    val toolId: String? get() = v

    /** Id of the root tool: the single tool in single tool mode, else the main menu. */
    fun t(): String = v ?: MenuToolPanel.TOOL_ID

    /** The open tools from the root to the top, as a copy. */
    fun w(): List<ToolStackItem> = synchronized(toolStack) { ArrayList(toolStack) }

    /** The tool on top of the stack; the root tool is opened first when nothing is open yet. */
    fun q(): ToolStackItem = synchronized(toolStack) {
        if (toolStack.isEmpty()) toolStack.add(createItem(t()))
        toolStack.last()
    }

    fun currentTool(): ToolStackItem = q()

    /** The tool on top of the stack, with its id and panel class. */
    val menu: ToolStackItem get() = q()

    /** The panel on top of the stack. */
    fun s(): AbstractToolPanel = q().panel

    val currentPanel: AbstractToolPanel get() = s()

    val activePanel: AbstractToolPanel get() = s()

    fun getCurrentTool(): AbstractToolPanel = s()

    /** Pushes the panel of the tool [id] unless it is already on top. */
    fun openTool(id: String) {
        synchronized(toolStack) {
            if (toolStack.isEmpty() && id != t()) toolStack.add(createItem(t()))
            if (toolStack.lastOrNull()?.id == id) return
            toolStack.add(createItem(id))
        }
        dispatchEvent("UiStateMenu.ENTER_TOOL", false)
        dispatchEvent("UiStateMenu.TOOL_STACK_CHANGED", false)
    }

    fun selectTool(id: String) = openTool(id)

    fun openMenu(id: String) = openTool(id)

    fun openMenuItem(id: String) = openTool(id)

    fun showMenu(id: String) = openTool(id)

    /**
     * Leaves the top tool, keeping its changes or reverting them ([revert]). The root tool stays; a
     * panel that refuses to detach stays too and is told so.
     */
    fun closeToolPanel(revert: Boolean) {
        val top = synchronized(toolStack) { if (toolStack.size > 1) toolStack.last() else null } ?: return
        if (!top.panel.canDetach()) {
            top.panel.onDetachPrevented(revert)
            return
        }
        leave(top, revert)
    }

    fun x(revert: Boolean) = closeToolPanel(revert)

    /**
     * Closes the editor (back on the root tool, or a panel that can't be left): every tool above the
     * root is closed, reverting its changes, without asking the panels, then "UiStateMenu.CLOSE_CLICKED"
     * asks the editor activity to close (it confirms first when there are unsaved changes).
     */
    fun z() {
        while (true) {
            val top = synchronized(toolStack) { if (toolStack.size > 1) toolStack.last() else null } ?: break
            leave(top, true)
        }
        dispatchEvent("UiStateMenu.CLOSE_CLICKED", false)
    }

    fun closeMenuState() = z()

    /** Closes every tool above the root, keeping their changes (back to the main menu). */
    fun resetMenuState() {
        while (true) {
            val top = synchronized(toolStack) { if (toolStack.size > 1) toolStack.last() else null } ?: return
            leave(top, false)
        }
    }

    /** A panel refused to close: the stack is announced again so the views show it unchanged. */
    fun notifyDetachPrevented() = dispatchEvent("UiStateMenu.TOOL_STACK_CHANGED", false)

    /**
     * The selected layer changed ([UiStateMenuCalls]): its own tool (the layer's key) opens; when no layer is
     * selected any more, the top tool is left, keeping its changes.
     */
    fun A() {
        val layer = getStateModel(LayerListSettings::class.java).selectedLayer
        if (layer == null) closeToolPanel(false) else layer.layerKey?.let { openTool(it) }
    }

    /** The accept and cancel buttons (and the back key) leave the top tool through their events. */
    override fun dispatchEvent(event: String, background: Boolean) {
        super.dispatchEvent(event, background)
        when (event) {
            "UiStateMenu.ACCEPT_CLICKED" -> closeToolPanel(false)
            "UiStateMenu.CANCEL_CLICKED" -> closeToolPanel(true)
        }
    }

    private fun leave(item: ToolStackItem, revert: Boolean) {
        synchronized(toolStack) {
            if (!toolStack.remove(item)) return
        }
        item.panel.detach(revert)
        if (revert) {
            dispatchEvent("UiStateMenu.LEAVE_AND_REVERT_TOOL", false)
        } else {
            dispatchEvent("UiStateMenu.ACCEPT_AND_LEAVE", false)
            dispatchEvent("UiStateMenu.LEAVE_TOOL", false)
        }
        dispatchEvent("UiStateMenu.TOOL_STACK_CHANGED", false)
    }

    /** Builds the panel registered for [id] with this state's handler. */
    private fun createItem(id: String): ToolStackItem {
        val data = UiState.getPanel(id) ?: throw IllegalArgumentException("No panel registered for tool \"$id\"")
        val handler = handler ?: throw StateUnboundedException()
        @Suppress("UNCHECKED_CAST")
        val panelClass = data.a as Class<out AbstractToolPanel>
        val panel = panelClass.getConstructor(StateHandler::class.java).newInstance(handler)
        return ToolStackItem(id, panelClass, panel)
    }
}

/**
 * The event calls of [UiStateMenu], written from its one call in the tree (eventcalls.ToolPanelEventCall kind 0,
 * which runs [UiStateMenu.A]): a change of the selected layer.
 */
class UiStateMenuCalls : CallsProvider {
    override fun getInitCall(): CallsProvider.Call = object : CallsProvider.Call {
        override fun handle(listener: Listener, target: Any, flag: Boolean) = Unit
    }

    override fun getSynchronyCalls(): Map<String, CallsProvider.Call> = emptyMap()

    override fun getMainThreadCalls(): Map<String, CallsProvider.Call> =
        mapOf("LayerListSettings.SELECTED_LAYER" to ToolPanelEventCall(0))

    override fun getWorkerThreadCalls(): Map<String, CallsProvider.Call> = emptyMap()
}
