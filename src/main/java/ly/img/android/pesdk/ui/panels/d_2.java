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
public final class d_2 implements CallsProvider {

    /**
     * The brush panel's touch-end step, scheduled by app.editor.events.ToolPanelEventCall (kind 5)
     * when a touch on the stage ends; nothing in this provider reads it.
     */
    public static final ObjectCalls.ObjectCall a =
        (listener, panel) -> ((BrushToolPanel) panel).saveHistoryOnTouchEnd(listener.getState(UiStateMenu.class));
    public static final TreeMap<String, CallsProvider.Call> b = new TreeMap<>();
    public static final TreeMap<String, CallsProvider.Call> c = new TreeMap<>();
    public static final TreeMap<String, CallsProvider.Call> d = new TreeMap<>();
    public static final ToolPanelUpdateEventCall e = new ToolPanelUpdateEventCall(6);

    static {
        // The only synchrony entry. This event is not in the main-thread table.
        b.put("EditorShowState.LAYER_TOUCH_END", new app.editor.events.ToolPanelEventCall(5));
        c.put("BrushSettings.COLOR", new BackgroundEventCall(5));
        c.put("HistoryState.HISTORY_CREATED", new StateEventHandler(4));
        c.put("HistoryState.REDO", new BackdropExportDoneCall(5));
        c.put("HistoryState.UNDO", new ButtonAndPanelEventCall(5));
        c.put("LayerListSettings.LAYER_LIST", new BlendModeCall(6));
        // Keys are ordered by TreeMap natural string order, whatever order the put calls run in.
        c.put("LayerListSettings.SELECTED_LAYER", new ToolPanelEventCall(7));
    }

    public d_2() {
    }

    @Override
    @NonNull
    public final Map<String, CallsProvider.Call> getSynchronyCalls() {
        return b;
    }

    @Override
    @NonNull
    public final Map<String, CallsProvider.Call> getMainThreadCalls() {
        return c;
    }

    @Override
    @NonNull
    public final Map<String, CallsProvider.Call> getWorkerThreadCalls() {
        // Never filled, so this always returns an empty map.
        return d;
    }

    @Override
    @NonNull
    public final CallsProvider.Call getInitCall() {
        return e;
    }
}
