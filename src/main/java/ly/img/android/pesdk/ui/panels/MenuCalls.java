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
public final class MenuCalls implements CallsProvider {

    /**
     * The single shared handler that MenuOptionsTask passes in its dispatch.
     */
    public static final MenuQuickOptionCallback quickOptionCallback = new MenuQuickOptionCallback();
    public static final TreeMap<String, CallsProvider.Call> synchronyCalls = new TreeMap<>();
    public static final TreeMap<String, CallsProvider.Call> mainThreadCalls = new TreeMap<>();
    public static final TreeMap<String, CallsProvider.Call> workerThreadCalls = new TreeMap<>();
    public static final app.dalbelio.StateEventHandler initCall = new app.dalbelio.StateEventHandler(5);

    static {
        // Keys are ordered by TreeMap natural string order, whatever order the put calls run in.
        mainThreadCalls.put("BackgroundRemovalSettings.REMOVE_BACKGROUND", new BackdropExportDoneCall(6));
        mainThreadCalls.put("BackgroundRemovalState.IS_SUPPORTED", new ButtonAndPanelEventCall(6));
        // The supported and unsupported events are separate keys, each with its own call.
        mainThreadCalls.put("BackgroundRemovalState.IS_UNSUPPORTED", new BlendModeCall(7));
        mainThreadCalls.put("HistoryState.HISTORY_CREATED", new ToolPanelEventCall(8));
        mainThreadCalls.put("HistoryState.REDO", new ToolPanelUpdateEventCall(7));
        mainThreadCalls.put("HistoryState.UNDO", new MinTimeCall(8));
        mainThreadCalls.put("TrimSettings.MUTE_STATE", new StateEventHandler(7));
        mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED", new AspectCall(4));
        mainThreadCalls.put("VideoState.VIDEO_START", new app.editor.events.ToolPanelEventCall(6));
        mainThreadCalls.put("VideoState.VIDEO_STOP", new BackgroundEventCall(6));
    }

    public MenuCalls() {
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
