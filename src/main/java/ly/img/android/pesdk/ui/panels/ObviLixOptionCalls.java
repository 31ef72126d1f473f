/*
 * Declares the event tables an ObviLix option panel is wired to: event-name strings mapped to Call
 * objects, split into synchrony, main-thread and worker-thread TreeMaps, plus an init call.
 * Everything is built once in the static initializer, and the getters hand back the same static
 * maps, not copies. The two callback fields are single shared instances that other code reads from
 * here; ObviLixOptionsTask, for one, passes quickOptionCallback to the listener.
 */
package ly.img.android.pesdk.ui.panels;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import dispatch.ApplyEvent;
import app.editor.events.BackdropExportDoneCall;
import app.editor.events.ButtonAndPanelEventCall;
import app.editor.events.EditorEventCall;
import app.editor.events.LoadStateEventHandler;
import app.editor.events.ToolPanelEventCall;
import app.editor.events.ViewEventHandler;
import calls.CallsProvider;
import app.editor.events.BackgroundEventCall;
import app.dalbelio.CallDispatcher;
import route.ApplySharedEvent;
import route.PanelRefreshCall;

public final class ObviLixOptionCalls implements CallsProvider {
    public static final TreeMap<String, CallsProvider.Call> synchronyCalls, mainThreadCalls, workerThreadCalls;
    public static final ToolPanelEventCall initCall;
    /**
     * Static field initializers run in declaration order before the static block, so both
     * callbacks already exist when the maps are filled.
     */
    public static final ObviLixTouchEndCallback touchEndCallback = new ObviLixTouchEndCallback();
    public static final ObviLixQuickOptionCallback quickOptionCallback = new ObviLixQuickOptionCallback();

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
        synchronyCalls = new TreeMap<>();
        synchronyCalls.put("EditorShowState.LAYER_TOUCH_END", new BackgroundEventCall(6));
        synchronyCalls.put("ObviLixLayerSettings.COLOR", new BackdropExportDoneCall(7));
        synchronyCalls.put("ObviLixLayerSettings.CONFIG", new ButtonAndPanelEventCall(7));

        // A TreeMap iterates in String order, not put order: EditorShowState.LAYER_DOUBLE_TAPPED,
        // put last, comes first, and HistoryState.REDO comes before HistoryState.UNDO.
        mainThreadCalls = new TreeMap<>();
        mainThreadCalls.put("HistoryState.HISTORY_CREATED", new PanelRefreshCall(9));
        mainThreadCalls.put("HistoryState.UNDO", new CallDispatcher(5));
        mainThreadCalls.put("HistoryState.REDO", new LoadStateEventHandler(6));
        mainThreadCalls.put("LayerListSettings.LAYER_LIST", new ViewEventHandler(7));
        mainThreadCalls.put("LayerListSettings.SELECTED_LAYER", new EditorEventCall(6));
        mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED", new ApplyEvent(5));
        mainThreadCalls.put("EditorShowState.LAYER_DOUBLE_TAPPED", new ApplySharedEvent(8));

        // No worker-thread entries are registered, so this map stays empty.
        workerThreadCalls = new TreeMap<>();

        initCall = new ToolPanelEventCall(7);
    }
}
