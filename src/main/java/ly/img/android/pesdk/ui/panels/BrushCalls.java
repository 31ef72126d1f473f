package ly.img.android.pesdk.ui.panels;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import app.dalbelio.StateEventHandler;
import calls.CallsProvider;
import eventcalls.BlendModeCall;
import eventcalls.ToolPanelEventCall;
import eventcalls.ToolPanelUpdateEventCall;
import app.editor.events.BackdropExportDoneCall;
import app.editor.events.BackgroundEventCall;
import app.editor.events.ButtonAndPanelEventCall;
import calls.ObjectCalls;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;

/**
 * Static tables shared by all instances. Unlike sibling providers, the synchrony table here has an
 * entry and the worker-thread table stays empty.
 */
public final class BrushCalls implements CallsProvider {

    /**
     * The brush panel's touch-end step, scheduled by app.editor.events.ToolPanelEventCall (kind 5)
     * when a touch on the stage ends; nothing in this provider reads it.
     */
    public static final ObjectCalls.ObjectCall touchEndCallback =
        (listener, panel) -> ((BrushToolPanel) panel).saveHistoryOnTouchEnd(listener.getState(UiStateMenu.class));
    public static final TreeMap<String, CallsProvider.Call> synchronyCalls = new TreeMap<>();
    public static final TreeMap<String, CallsProvider.Call> mainThreadCalls = new TreeMap<>();
    public static final TreeMap<String, CallsProvider.Call> workerThreadCalls = new TreeMap<>();
    public static final ToolPanelUpdateEventCall initCall = new ToolPanelUpdateEventCall(6);

    static {
        // The only synchrony entry. This event is not in the main-thread table.
        synchronyCalls.put("EditorShowState.LAYER_TOUCH_END", new app.editor.events.ToolPanelEventCall(5));
        mainThreadCalls.put("BrushSettings.COLOR", new BackgroundEventCall(5));
        mainThreadCalls.put("HistoryState.HISTORY_CREATED", new StateEventHandler(4));
        mainThreadCalls.put("HistoryState.REDO", new BackdropExportDoneCall(5));
        mainThreadCalls.put("HistoryState.UNDO", new ButtonAndPanelEventCall(5));
        mainThreadCalls.put("LayerListSettings.LAYER_LIST", new BlendModeCall(6));
        // Keys are ordered by TreeMap natural string order, whatever order the put calls run in.
        mainThreadCalls.put("LayerListSettings.SELECTED_LAYER", new ToolPanelEventCall(7));
    }

    public BrushCalls() {
    }

    @Override
    @NonNull
    public final Map<String, CallsProvider.Call> getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override
    @NonNull
    public final Map<String, CallsProvider.Call> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override
    @NonNull
    public final Map<String, CallsProvider.Call> getWorkerThreadCalls() {
        // Never filled, so this always returns an empty map.
        return workerThreadCalls;
    }

    @Override
    @NonNull
    public final CallsProvider.Call getInitCall() {
        return initCall;
    }
}
