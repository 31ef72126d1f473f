package ly.img.android.pesdk.ui.panels;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import calls.CallsProvider;
import eventcalls.BlendModeCall;
import eventcalls.MinTimeCall;
import eventcalls.StateEventHandler;
import eventcalls.ToolPanelEventCall;
import eventcalls.ToolPanelUpdateEventCall;
import app.editor.events.AspectCall;
import app.editor.events.BackdropExportDoneCall;
import app.editor.events.BackgroundEventCall;
import app.editor.events.ButtonAndPanelEventCall;

/**
 * Static tables shared by all instances. Every event is registered on the main thread. The
 * synchrony and worker-thread tables are never filled.
 */
public final class l_2 implements CallsProvider {

    /**
     * The single shared handler that l_2$c passes in its dispatch.
     */
    public static final k_2 a = new k_2();
    public static final TreeMap<String, CallsProvider.Call> b = new TreeMap<>();
    public static final TreeMap<String, CallsProvider.Call> c = new TreeMap<>();
    public static final TreeMap<String, CallsProvider.Call> d = new TreeMap<>();
    public static final app.dalbelio.StateEventHandler e = new app.dalbelio.StateEventHandler(5);

    static {
        // Keys are ordered by TreeMap natural string order, whatever order the put calls run in.
        c.put("BackgroundRemovalSettings.REMOVE_BACKGROUND", new BackdropExportDoneCall(6));
        c.put("BackgroundRemovalState.IS_SUPPORTED", new ButtonAndPanelEventCall(6));
        // The supported and unsupported events are separate keys, each with its own call.
        c.put("BackgroundRemovalState.IS_UNSUPPORTED", new BlendModeCall(7));
        c.put("HistoryState.HISTORY_CREATED", new ToolPanelEventCall(8));
        c.put("HistoryState.REDO", new ToolPanelUpdateEventCall(7));
        c.put("HistoryState.UNDO", new MinTimeCall(8));
        c.put("TrimSettings.MUTE_STATE", new StateEventHandler(7));
        c.put("UiStateMenu.TOOL_STACK_CHANGED", new AspectCall(4));
        c.put("VideoState.VIDEO_START", new app.editor.events.ToolPanelEventCall(6));
        c.put("VideoState.VIDEO_STOP", new BackgroundEventCall(6));
    }

    public l_2() {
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
