/*
 * Declares the static event tables for the text option panel: two synchrony entries and seven
 * main-thread entries keyed by event-name strings, an empty worker-thread map and an init call,
 * all built once in the static initializer. The getters return the shared static maps rather than
 * copies. Two more shared objects live here, textOptionCall and quickOptionCallback;
 * TextOptionsTask reads quickOptionCallback when it registers with the listener.
 */
package ly.img.android.pesdk.ui.panels;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import bridge.OverlayTransformCall;
import app.editor.events.EditorShowEventCall;
import app.editor.events.TextOptionCall;
import app.editor.events.VideoTrimEventCall;
import calls.CallsProvider;
import app.editor.panel.PanelEventHandler;
import app.editor.panel.PanelPlayStateEventHandler;
import app.editor.panel.PanelStateEventHandler;
import video.editor.EditorEventHandler;
import video.editor.FlipInitCall;
import eventcalls.MinTimeCall;
import eventcalls.StateEventHandler;

public final class TextOptionCalls implements CallsProvider {
    public static final TreeMap<String, CallsProvider.Call> synchronyCalls, mainThreadCalls, workerThreadCalls;
    public static final EditorShowEventCall initCall;
    public static final TextOptionCall textOptionCall;
    public static final TextOptionQuickOptionCallback quickOptionCallback;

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
        // These static finals have no field initializer, so the static block must assign each
        // exactly once; they are set before any map is filled.
        textOptionCall = new TextOptionCall(1);
        quickOptionCallback = new TextOptionQuickOptionCallback();

        synchronyCalls = new TreeMap<>();
        synchronyCalls.put("EditorShowState.LAYER_TOUCH_END", new OverlayTransformCall(6));
        synchronyCalls.put("TextLayerSettings.CONFIG", new FlipInitCall(6));

        // Keys are ordered by String comparison, so EditorShowState.LAYER_DOUBLE_TAPPED sorts
        // ahead of HistoryState.HISTORY_CREATED even though it is put later.
        mainThreadCalls = new TreeMap<>();
        mainThreadCalls.put("HistoryState.HISTORY_CREATED", new PanelEventHandler(8));
        mainThreadCalls.put("HistoryState.UNDO", new PanelStateEventHandler(8));
        mainThreadCalls.put("HistoryState.REDO", new PanelPlayStateEventHandler(8));
        mainThreadCalls.put("LayerListSettings.LAYER_LIST", new MinTimeCall(9));
        mainThreadCalls.put("LayerListSettings.SELECTED_LAYER", new StateEventHandler(8));
        mainThreadCalls.put("EditorShowState.LAYER_DOUBLE_TAPPED", new EditorEventHandler(7));
        mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED", new VideoTrimEventCall(5));

        // No worker-thread calls are registered for the text panel.
        workerThreadCalls = new TreeMap<>();

        initCall = new EditorShowEventCall(8);
    }
}
