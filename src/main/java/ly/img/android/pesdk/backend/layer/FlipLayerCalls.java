/*
 * Registers one synchronous call for the horizontal-flip transform event and one main-thread call
 * for the transformation show-state event, plus a separate init call. The static block builds all
 * of them once, and the getters hand back these shared static objects. The tables are TreeMaps
 * keyed by event name, so they iterate in ascending string order whatever the insertion order.
 */
package ly.img.android.pesdk.backend.layer;

import androidx.annotation.NonNull;

import video.editor.EditorEventHandler;
import calls.CallsProvider;
import app.editor.panel.PanelEventHandler;
import app.editor.panel.PanelStateEventHandler;

import java.util.Map;
import java.util.TreeMap;

/**
 * Calls run for state events, grouped by how they are dispatched.
 */
public final class FlipLayerCalls implements CallsProvider {
    public static final TreeMap<String, CallsProvider.Call> mainThreadCalls;
    public static final TreeMap<String, CallsProvider.Call> synchronyCalls;
    public static final TreeMap<String, CallsProvider.Call> workerThreadCalls;
    public static final PanelStateEventHandler initCall;

    static {
        synchronyCalls = new TreeMap<>();
        synchronyCalls.put("TransformSettings.HORIZONTAL_FLIP", new EditorEventHandler(2));
        mainThreadCalls = new TreeMap<>();
        mainThreadCalls.put("EditorShowState.TRANSFORMATION", new PanelEventHandler(3));
        // Stays empty, which gives callers a non-null map with no worker-thread calls.
        workerThreadCalls = new TreeMap<>();
        initCall = new PanelStateEventHandler(3);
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
