/*
 * Builds the static event tables for the sticker option panel: synchrony and main-thread TreeMaps
 * from event-name strings to Call objects, an empty worker-thread map and an init call, all
 * created once in the static initializer. The getters return these shared maps directly. Two more
 * static calls are exposed for other code: toolOptionVisibilityHandler, which StickerOptionsTask
 * passes to the listener's registerCall, and backgroundRemovalCall.
 */
package ly.img.android.pesdk.ui.panels;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import bridge.OverlayTransformCall;
import bridge.StateChangeCall;
import app.editor.events.EditorShowEventCall;
import app.editor.events.FocusIntensityCall;
import dispatch.PanelEventCall;
import calls.CallsProvider;
import app.editor.panel.LayerEventHandler;
import app.editor.panel.LayerRefreshEventHandler;
import app.editor.panel.MenuEventHandler;
import app.editor.panel.MenuVisibilityEventHandler;
import app.editor.panel.PanelEventHandler;
import app.editor.panel.PanelPlayStateEventHandler;
import app.editor.panel.PanelStateEventHandler;
import forward.SettingsEventCall;
import app.editor.panel.ToolPanelUpdateEventHandler;
import video.editor.EditorEventHandler;
import video.editor.FlipInitCall;
import video.editor.ToolOptionVisibilityHandler;

public final class StickerOptionCalls implements CallsProvider {
    public static final TreeMap<String, Call> synchronyCalls, mainThreadCalls, workerThreadCalls;
    public static final ToolOptionVisibilityHandler toolOptionVisibilityHandler = new ToolOptionVisibilityHandler(2);
    public static final PanelEventCall backgroundRemovalCall = new PanelEventCall(1);
    public static final ToolPanelUpdateEventHandler initCall;

    @NonNull
    @Override
    public Map<String, Call> getSynchronyCalls() {
        return synchronyCalls;
    }

    @NonNull
    @Override
    public Map<String, Call> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @NonNull
    @Override
    public java.util.Map<String, Call> getWorkerThreadCalls() {
        return workerThreadCalls;
    }

    @NonNull
    @Override
    public Call getInitCall() {
        return initCall;
    }

    static {
        // The key EditorShowState.LAYER_TOUCH_END is also used by the ObviLix and text providers;
        // each maps it to its own Call in its own map, so none replaces another.
        synchronyCalls = new TreeMap<>();
        synchronyCalls.put("EditorShowState.LAYER_TOUCH_END", new FocusIntensityCall(6));
        synchronyCalls.put("LayerListSettings.RESELECTED_LAYER", new EditorShowEventCall(7));


        // Main-thread entries cover history events, the sticker CONFIG and colour settings, layer
        // selection and list changes, background-removal support and removal, and tool-stack
        // changes; keys iterate in String order, so every HistoryState key comes before the
        // ImageStickerLayerSettings ones.
        mainThreadCalls = new TreeMap<>();
        mainThreadCalls.put("HistoryState.HISTORY_CREATED", new StateChangeCall(6));
        mainThreadCalls.put("HistoryState.UNDO", new FlipInitCall(5));
        mainThreadCalls.put("HistoryState.REDO", new OverlayTransformCall(5));
        mainThreadCalls.put("ImageStickerLayerSettings.CONFIG", new PanelPlayStateEventHandler(7));
        mainThreadCalls.put("ImageStickerLayerSettings.SpriteLayer.SOLID_COLOR", new MenuVisibilityEventHandler(7));
        mainThreadCalls.put("ImageStickerLayerSettings.SpriteLayer.COLORIZE_COLOR", new SettingsEventCall(7));
        mainThreadCalls.put("LayerListSettings.SELECTED_LAYER", new LayerEventHandler(7));
        mainThreadCalls.put("LayerListSettings.LAYER_LIST", new MenuEventHandler(5));
        mainThreadCalls.put("ImageStickerLayerSettings.BG_REMOVAL_UNSUPPORTED", new PanelEventHandler(7));
        mainThreadCalls.put("ImageStickerLayerSettings.BG_REMOVAL_SUPPORTED", new EditorEventHandler(6));
        mainThreadCalls.put("ImageStickerLayerSettings.REMOVE_BACKGROUND", new PanelStateEventHandler(7));
        mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED", new LayerRefreshEventHandler(7));


        // Stays empty, so getWorkerThreadCalls yields an empty map rather than null.
        workerThreadCalls = new TreeMap<>();

        initCall = new ToolPanelUpdateEventHandler(7);
    }
}
