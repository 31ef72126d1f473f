package ly.img.android.pesdk.ui.panels;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import calls.CallsProvider;
import video.editor.EditorEventHandler;
import video.editor.FlipInitCall;
import video.editor.ToolOptionVisibilityHandler;
import app.editor.events.EditorShowEventCall;
import app.editor.panel.PanelEventHandler;
import app.editor.panel.PanelPlayStateEventHandler;
import app.editor.panel.PanelStateEventHandler;

/**
 * Static tables shared by all instances. Every event is registered on the main thread. The
 * synchrony and worker-thread tables are never filled.
 */
public final class FrameOptionCalls implements CallsProvider {

    /**
     * Shared with FrameOptionOptionsTask, which passes this exact instance in its dispatch.
     */
    public static final ToolOptionVisibilityHandler toolOptionVisibilityHandler = new ToolOptionVisibilityHandler(1);
    public static final TreeMap<String, CallsProvider.Call> synchronyCalls = new TreeMap<>();
    public static final TreeMap<String, CallsProvider.Call> mainThreadCalls = new TreeMap<>();
    public static final TreeMap<String, CallsProvider.Call> workerThreadCalls = new TreeMap<>();
    public static final PanelPlayStateEventHandler initCall = new PanelPlayStateEventHandler(6);

    static {
        // Keys are ordered by TreeMap natural string order, whatever order the put calls run in.
        mainThreadCalls.put("FrameSettings.FRAME_CONFIG", new EditorShowEventCall(6));
        mainThreadCalls.put("HistoryState.HISTORY_CREATED", new loading.LoadInitCall(5));
        mainThreadCalls.put("HistoryState.REDO", new bridge.OverlayTransformCall(4));
        mainThreadCalls.put("HistoryState.UNDO", new FlipInitCall(4));
        mainThreadCalls.put("LayerListSettings.LAYER_LIST", new EditorEventHandler(5));
        mainThreadCalls.put("LayerListSettings.SELECTED_LAYER", new PanelEventHandler(6));
        mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED", new PanelStateEventHandler(6));
    }

    public FrameOptionCalls() {
    }

    @Override
    @NonNull
    public final Map<String, CallsProvider.Call> getSynchronyCalls() {
        // Always empty.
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
        return workerThreadCalls;
    }

    @Override
    @NonNull
    public final CallsProvider.Call getInitCall() {
        // One shared static instance.
        return initCall;
    }
}
