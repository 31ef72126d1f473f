/*
 * Dispatches one listener callback to one of several editor targets, chosen by the caseIndex fixed
 * at construction. handle casts the untyped context to the type each case expects, reads any state
 * models it needs from the listener, and calls one update method on that target. A context of
 * another type fails the cast with a ClassCastException. Cases 1 and 2 act only when the listener
 * reports a named event. Case 4 passes all three arguments on to the combine-operation accessor,
 * and the else branch catches every other index, negatives included.
 */
package app.editor.panel

import calls.CallsProvider
import events.Listener
import ly.img.android.pesdk.backend.layer.TransformUILayer
import ly.img.android.pesdk.backend.layer.base.LayerEvents
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.FrameSettings
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.operator.rox.`$RoxLayerCombineOperation_EventAccessor`
import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.ui.panels.AudioGalleryToolPanel
import ly.img.android.pesdk.ui.panels.LegacyObviLixOptionToolPanel
import ly.img.android.pesdk.ui.panels.StickerOptionToolPanel
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel
import ly.img.android.pesdk.ui.panels.StickerOptionCalls
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.GardeRioToolPanel

/** Forwards a state event to the target selected by [caseIndex]. */
class LayerRefreshEventHandler(@JvmField val caseIndex: Int) : CallsProvider.Call {
    /**
     * Every branch ends in a return, so exactly one branch runs per call. In this handler the
     * sticky flag is used only in case 4, where it is passed on unchanged.
     */
    override fun handle(listener: Listener, context: Any, sticky: Boolean) {
        when (caseIndex) {
            0 -> {
                val panel = context as GardeRioToolPanel
                // HistoryState is fetched from the listener on each call, not kept in this
                // handler, and is passed straight to onMenuChanged.
                val historyState = listener.getStateModel(HistoryState::class.java)
                panel.onMenuChanged(historyState)
                return
            }
            1 -> {
                val settings = context as FrameSettings
                // Only TransformSettings.ASPECT triggers the refit. Any other event delivered to
                // this kind returns without touching the frame settings, and neither
                // TransformSettings nor AssetConfig is fetched.
                if (listener.hasEvent("TransformSettings.ASPECT")) {
                    val transformSettings = listener.getStateModel(TransformSettings::class.java)
                    val assetConfig = listener.getStateModel(AssetConfig::class.java)
                    settings.fitFrameToAspect(transformSettings, assetConfig)
                    return
                }
                return
            }
            2 -> {
                val layer = context as LayerEvents
                // The image rect is copied over only when EditorShowState.IMAGE_RECT is reported.
                // A delivery carrying only other events leaves the layer's rect as it was.
                if (listener.hasEvent("EditorShowState.IMAGE_RECT")) {
                    val state = listener.getStateModel(EditorShowState::class.java)
                    layer.setImageRect(state.getImageRect())
                    return
                }
                return
            }
            3 -> {
                val layer = context as TransformUILayer
                // No state is read here; every delivery for this kind asks the layer to invalidate
                // its UI.
                layer.postInvalidateUi()
                return
            }
            4 -> {
                // Passes the listener, the still-uncast context and sticky as they are, so this
                // handler performs no cast in this case.
                `$RoxLayerCombineOperation_EventAccessor`.invokeOnLayerStateChanged(listener, context, sticky)
                return
            }
            5 -> {
                val panel = context as AudioGalleryToolPanel
                return
            }
            // Kind 9 (ProgressView, an absent class; nothing constructs this kind) is dropped.
            6 -> {
                val panel = context as LegacyObviLixOptionToolPanel
                // Nothing is read from the listener; the panel is only told that the layer order
                // changed.
                panel.onLayerOrderChange()
                return
            }
            7 -> {
                val panel = context as StickerOptionToolPanel
                // Defers instead of calling: the panel and
                // StickerOptionCalls.toolOptionVisibilityHandler go to listener.schedule together
                // with 30. There is no sticky check, so sticky deliveries are scheduled too.
                listener.schedule(30, panel, StickerOptionCalls.toolOptionVisibilityHandler)
                return
            }
            8 -> {
                val panel = context as VideoCompositionToolPanel
                val historyState = listener.getStateModel(HistoryState::class.java)
                panel.onMenuChanged(historyState)
                return
            }
            else -> {
                // Fallback for caseIndex 9 and above or negative; context must be an
                // EditorActivity.
                val activity = context as EditorActivity
                // Reads the activity's menuState and calls x with false. The fallback in
                // ToolPanelUpdateEventHandler makes the same call with true, so the two fallbacks
                // differ only in that argument.
                val menuState = activity.menuState
                menuState.x(false)
                return
            }
        }
    }
}
