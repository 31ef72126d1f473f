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
public final class f_2 implements CallsProvider {

    /**
     * Shared with f_2$d, which passes this exact instance in its dispatch.
     */
    public static final ToolOptionVisibilityHandler a = new ToolOptionVisibilityHandler(1);
    public static final TreeMap<String, CallsProvider.Call> b = new TreeMap<>();
    public static final TreeMap<String, CallsProvider.Call> c = new TreeMap<>();
    public static final TreeMap<String, CallsProvider.Call> d = new TreeMap<>();
    public static final PanelPlayStateEventHandler e = new PanelPlayStateEventHandler(6);

    static {
        // Keys are ordered by TreeMap natural string order, whatever order the put calls run in.
        c.put("FrameSettings.FRAME_CONFIG", new EditorShowEventCall(6));
        c.put("HistoryState.HISTORY_CREATED", new loading.LoadInitCall(5));
        c.put("HistoryState.REDO", new bridge.OverlayTransformCall(4));
        c.put("HistoryState.UNDO", new FlipInitCall(4));
        c.put("LayerListSettings.LAYER_LIST", new EditorEventHandler(5));
        c.put("LayerListSettings.SELECTED_LAYER", new PanelEventHandler(6));
        c.put("UiStateMenu.TOOL_STACK_CHANGED", new PanelStateEventHandler(6));
    }

    public f_2() {
    }

    @Override
    @NonNull
    public final Map<String, CallsProvider.Call> getSynchronyCalls() {
        // Always empty.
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
        return d;
    }

    @Override
    @NonNull
    public final CallsProvider.Call getInitCall() {
        // One shared static instance.
        return e;
    }
}
