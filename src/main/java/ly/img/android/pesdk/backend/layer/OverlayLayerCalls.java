/*
 * Lists the overlay layer's state event bindings. All five events are dispatched synchronously:
 * export completion, plus the overlay backdrop, blend mode, intensity and reverted-state settings.
 * Nothing is registered for the main or worker thread. The static block populates the tables once,
 * and each getter returns the shared static map rather than a copy.
 */
package ly.img.android.pesdk.backend.layer;

import androidx.annotation.NonNull;

import app.editor.events.BackdropExportDoneCall;
import app.editor.events.ButtonAndPanelEventCall;
import eventcalls.BlendModeCall;
import eventcalls.MinTimeCall;
import eventcalls.ToolPanelEventCall;
import eventcalls.ToolPanelUpdateEventCall;
import calls.CallsProvider;

import java.util.Map;
import java.util.TreeMap;

/**
 * Calls run for state events, grouped by how they are dispatched.
 */
public final class OverlayLayerCalls implements CallsProvider {
    public static final TreeMap<String, CallsProvider.Call> mainThreadCalls;
    public static final TreeMap<String, CallsProvider.Call> synchronyCalls;
    public static final TreeMap<String, CallsProvider.Call> workerThreadCalls;
    public static final MinTimeCall initCall;

    static {
        // The entries are inserted in ascending key order already, which is also the order in
        // which the TreeMap iterates them.
        synchronyCalls = new TreeMap<>();
        synchronyCalls.put("EditorSaveState.EXPORT_DONE", new BackdropExportDoneCall(2));
        synchronyCalls.put("OverlaySettings.BACKDROP", new ButtonAndPanelEventCall(2));
        synchronyCalls.put("OverlaySettings.BLEND_MODE", new BlendModeCall(3));
        synchronyCalls.put("OverlaySettings.INTENSITY", new ToolPanelEventCall(4));
        synchronyCalls.put("OverlaySettings.STATE_REVERTED", new ToolPanelUpdateEventCall(3));
        // Empty but not null, so the NonNull getters below never return null.
        mainThreadCalls = new TreeMap<>();
        workerThreadCalls = new TreeMap<>();
        // Kept as its concrete type; getInitCall widens it to CallsProvider.Call.
        initCall = new MinTimeCall(4);
    }

    @NonNull
    @Override
    public Map<String, CallsProvider.Call> getSynchronyCalls() {
        return synchronyCalls;
    }

    @NonNull
    @Override
    public Map<String, CallsProvider.Call> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @NonNull
    @Override
    public Map<String, CallsProvider.Call> getWorkerThreadCalls() {
        return workerThreadCalls;
    }

    @NonNull
    @Override
    public CallsProvider.Call getInitCall() {
        return initCall;
    }
}
