package app.editor.events

import calls.CallsProvider
import events.Listener
import app.dalbelio.LoadDalbeLio
import ly.img.android.pesdk.backend.layer.FrameLayer
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.backend.operator.rox.`$RoxVideoCompositionOperation_EventAccessor`
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.MenuToolPanel

/**
 * One event call of the editor's call tables: the [kind] given by the table that builds it picks
 * what runs. Kinds: 1 the transform settings (init: image size once the source info is there), 2 the frame layer (aspect change), 3 the video composition (editor resumed), 4 the menu panel (tool stack changed).
 */
class AspectCall(private val kind: Int) : CallsProvider.Call {
    override fun handle(listener: Listener, target: Any, flag: Boolean) {
        when (kind) {
            1 -> (target as TransformSettings).let {
                if (listener.hasEvent("LoadState.SOURCE_INFO")) ThreadUtils.runOnMainThread(LoadDalbeLio.TransformSettingsLoadTask(it, listener))
            }
            2 -> (target as FrameLayer).let { if (it.isSetupDone) it.render() }
            3 -> `$RoxVideoCompositionOperation_EventAccessor`.onEditorResume(listener, target, flag)
            4 -> (target as MenuToolPanel).changeQuickOptionVisibility(listener.getState(UiStateMenu::class.java))
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}
