package ly.img.android.pesdk.ui.panels;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import app.dalbelio.CallDispatcher;
import calls.CallsProvider;
import app.editor.events.EditorStateEventHandler;
import app.editor.events.LayerStateEventHandler;
import app.editor.events.LoadStateEventHandler;
import app.editor.events.ToolPanelCallbackHandler;
import app.editor.events.ViewEventHandler;
import app.editor.panel.LayerEventHandler;
import app.editor.panel.LayerRefreshEventHandler;
import app.editor.panel.PanelStateDispatcher;
import app.editor.panel.ToolPanelUpdateEventHandler;

/**
 * Static tables shared by all instances. Touch-end and config events go in the synchrony table,
 * the rest run on the main thread, and the worker-thread table is never filled.
 */
public final class j_2 implements CallsProvider {

    /**
     * Held statically, but nothing in this provider reads it.
     */
    public static final h_2 a = new h_2();
    /**
     * The single shared handler that j_2$c passes in its dispatch.
     */
    public static final i_2 b = new i_2();
    public static final TreeMap<String, CallsProvider.Call> c = new TreeMap<>();
    public static final TreeMap<String, CallsProvider.Call> d = new TreeMap<>();
    public static final TreeMap<String, CallsProvider.Call> e = new TreeMap<>();
    public static final PanelStateDispatcher f = new PanelStateDispatcher(5);

    static {
        // Keys are ordered by TreeMap natural string order, whatever order the put calls run in.
        c.put("EditorShowState.LAYER_TOUCH_END", new ToolPanelCallbackHandler(7));
        c.put("ObviLixLayerSettings.CONFIG", new EditorStateEventHandler(7));
        d.put("EditorShowState.LAYER_DOUBLE_TAPPED", new LayerStateEventHandler(7));
        d.put("HistoryState.HISTORY_CREATED", new LoadStateEventHandler(5));
        d.put("HistoryState.REDO", new CallDispatcher(4));
        d.put("HistoryState.UNDO", new ViewEventHandler(6));
        d.put("LayerListSettings.LAYER_LIST", new LayerEventHandler(6));
        d.put("LayerListSettings.SELECTED_LAYER", new LayerRefreshEventHandler(6));
        d.put("UiStateMenu.TOOL_STACK_CHANGED", new ToolPanelUpdateEventHandler(6));
    }

    public j_2() {
    }

    @Override
    @NonNull
    public final Map<String, CallsProvider.Call> getSynchronyCalls() {
        return c;
    }

    @Override
    @NonNull
    public final Map<String, CallsProvider.Call> getMainThreadCalls() {
        return d;
    }

    @Override
    @NonNull
    public final Map<String, CallsProvider.Call> getWorkerThreadCalls() {
        // Always empty.
        return e;
    }

    @Override
    @NonNull
    public final CallsProvider.Call getInitCall() {
        // One shared static instance.
        return f;
    }
}
