/*
 * Routes two events synchronously: the canceled-layer show-state event and the load-state
 * source-info event. The transformation show-state event is routed to the main thread, and
 * worker-thread calls are empty. The tables and the init call are static and initialised once, so
 * all instances of this provider return identical objects.
 */
package ly.img.android.pesdk.backend.layer;

import androidx.annotation.NonNull;

import app.editor.events.EditorShowEventCall;
import app.editor.events.VideoTrimEventCall;
import eventcalls.StateEventHandler;
import calls.CallsProvider;
import loading.LoadInitCall;

import java.util.Map;
import java.util.TreeMap;

/**
 * Acts purely as a lookup over the static fields and keeps no per-instance state.
 */
public final class LoadStateLayerCalls implements CallsProvider {
    public static final TreeMap<String, CallsProvider.Call> mainThreadCalls;
    public static final TreeMap<String, CallsProvider.Call> synchronyCalls;
    public static final TreeMap<String, CallsProvider.Call> workerThreadCalls;
    public static final LoadInitCall initCall;

    static {
        synchronyCalls = new TreeMap<>();
        synchronyCalls.put("EditorShowState.CANCELED_LAYER_EVENT", new StateEventHandler(3));
        synchronyCalls.put("LoadState.SOURCE_INFO", new VideoTrimEventCall(2));
        mainThreadCalls = new TreeMap<>();
        mainThreadCalls.put("EditorShowState.TRANSFORMATION", new EditorShowEventCall(3));
        workerThreadCalls = new TreeMap<>();
        initCall = new LoadInitCall(2);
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
