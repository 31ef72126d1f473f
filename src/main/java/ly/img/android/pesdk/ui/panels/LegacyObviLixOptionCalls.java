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
public final class LegacyObviLixOptionCalls implements CallsProvider {

    /**
     * Held statically, but nothing in this provider reads it.
     */
    public static final LegacyObviLixTouchEndCallback touchEndCallback = new LegacyObviLixTouchEndCallback();
    /**
     * The single shared handler that LegacyObviLixOptionsTask passes in its dispatch.
     */
    public static final LegacyObviLixQuickOptionCallback quickOptionCallback = new LegacyObviLixQuickOptionCallback();
    public static final TreeMap<String, CallsProvider.Call> synchronyCalls = new TreeMap<>();
    public static final TreeMap<String, CallsProvider.Call> mainThreadCalls = new TreeMap<>();
    public static final TreeMap<String, CallsProvider.Call> workerThreadCalls = new TreeMap<>();
    public static final PanelStateDispatcher initCall = new PanelStateDispatcher(5);

    static {
        // Keys are ordered by TreeMap natural string order, whatever order the put calls run in.
        synchronyCalls.put("EditorShowState.LAYER_TOUCH_END", new ToolPanelCallbackHandler(7));
        synchronyCalls.put("ObviLixLayerSettings.CONFIG", new EditorStateEventHandler(7));
        mainThreadCalls.put("EditorShowState.LAYER_DOUBLE_TAPPED", new LayerStateEventHandler(7));
        mainThreadCalls.put("HistoryState.HISTORY_CREATED", new LoadStateEventHandler(5));
        mainThreadCalls.put("HistoryState.REDO", new CallDispatcher(4));
        mainThreadCalls.put("HistoryState.UNDO", new ViewEventHandler(6));
        mainThreadCalls.put("LayerListSettings.LAYER_LIST", new LayerEventHandler(6));
        mainThreadCalls.put("LayerListSettings.SELECTED_LAYER", new LayerRefreshEventHandler(6));
        mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED", new ToolPanelUpdateEventHandler(6));
    }

    public LegacyObviLixOptionCalls() {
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
        // Always empty.
        return workerThreadCalls;
    }

    @Override
    @NonNull
    public final CallsProvider.Call getInitCall() {
        // One shared static instance.
        return initCall;
    }
}
