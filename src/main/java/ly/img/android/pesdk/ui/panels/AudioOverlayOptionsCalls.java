package ly.img.android.pesdk.ui.panels;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import app.dalbelio.CallDispatcher;
import calls.CallsProvider;
import app.editor.events.EditorEventCall;
import app.editor.events.EditorStateEventHandler;
import app.editor.events.FocusIntensityCall;
import app.editor.events.LayerStateEventHandler;
import app.editor.events.LoadStateEventHandler;
import app.editor.events.ToolPanelCallbackHandler;
import app.editor.events.ViewEventHandler;
import app.editor.panel.PanelStateDispatcher;
import app.editor.panel.ToolPanelUpdateEventHandler;

/**
 * Provider of fixed event-name-to-call tables. All tables are static, so every instance returns
 * the same shared maps, and a change to one map is seen by all instances.
 */
public final class AudioOverlayOptionsCalls implements CallsProvider {

    /**
     * Never filled, so this provider registers no synchrony calls and getSynchronyCalls returns an
     * empty map.
     */
    public static final TreeMap<String, CallsProvider.Call> synchronyCalls = new TreeMap<>();
    public static final TreeMap<String, CallsProvider.Call> mainThreadCalls = new TreeMap<>();
    public static final TreeMap<String, CallsProvider.Call> workerThreadCalls = new TreeMap<>();
    public static final EditorEventCall initCall = new EditorEventCall(5);

    static {
        // Keys are "Owner.EVENT" strings. TreeMap keeps them in natural string order, so the order
        // of these put calls does not change iteration order.
        mainThreadCalls.put("AudioOverlaySettings.AUDIO_OVERLAY_SELECTED", new ToolPanelUpdateEventHandler(5));
        mainThreadCalls.put("HistoryState.HISTORY_CREATED", new PanelStateDispatcher(4));
        mainThreadCalls.put("HistoryState.REDO", new FocusIntensityCall(5));
        mainThreadCalls.put("HistoryState.UNDO", new ToolPanelCallbackHandler(6));
        mainThreadCalls.put("TrimSettings.MUTE_STATE", new EditorStateEventHandler(6));
        mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED", new LayerStateEventHandler(6));
        mainThreadCalls.put("VideoState.VIDEO_START", new LoadStateEventHandler(4));
        mainThreadCalls.put("VideoState.VIDEO_STOP", new CallDispatcher(3));
        // This key is also in the main-thread table, so the event is registered in both tables.
        workerThreadCalls.put("AudioOverlaySettings.AUDIO_OVERLAY_SELECTED", new ViewEventHandler(5));
    }

    public AudioOverlayOptionsCalls() {
    }

    @Override
    @NonNull
    public final Map<String, CallsProvider.Call> getSynchronyCalls() {
        // Always the same empty static map.
        return synchronyCalls;
    }

    @Override
    @NonNull
    public final Map<String, CallsProvider.Call> getMainThreadCalls() {
        // The map returned is the live static table, not a copy.
        return mainThreadCalls;
    }

    @Override
    @NonNull
    public final Map<String, CallsProvider.Call> getWorkerThreadCalls() {
        return workerThreadCalls;
    }

    @Override
    @NonNull
    public final CallsProvider.Call getInitCall() {
        // One shared instance, returned on every call.
        return initCall;
    }
}
