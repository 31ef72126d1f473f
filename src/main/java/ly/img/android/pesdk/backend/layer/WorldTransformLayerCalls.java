/*
 * Binds only the transformation show-state event, dispatched on the main thread, together with an
 * init call. The synchronous and worker-thread tables are left empty. The static block builds all
 * of them once, when the class is loaded, and the getters return these shared instances directly.
 */
package ly.img.android.pesdk.backend.layer;

import androidx.annotation.NonNull;

import video.editor.FlipInitCall;
import calls.CallsProvider;
import bridge.OverlayTransformCall;

import java.util.Map;
import java.util.TreeMap;

/**
 * Calls run for state events, grouped by how they are dispatched.
 */
public final class WorldTransformLayerCalls implements CallsProvider {
    public static final TreeMap<String, CallsProvider.Call> mainThreadCalls;
    public static final TreeMap<String, CallsProvider.Call> synchronyCalls;
    public static final TreeMap<String, CallsProvider.Call> workerThreadCalls;
    public static final FlipInitCall initCall;

    static {
        // Created empty so that getSynchronyCalls still returns a non-null map.
        synchronyCalls = new TreeMap<>();
        mainThreadCalls = new TreeMap<>();
        mainThreadCalls.put("EditorShowState.TRANSFORMATION", new OverlayTransformCall(2));
        workerThreadCalls = new TreeMap<>();
        initCall = new FlipInitCall(2);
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
