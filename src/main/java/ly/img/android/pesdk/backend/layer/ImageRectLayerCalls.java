/*
 * Registers one synchronous call for the image-rect show-state event and an init call, and leaves
 * the main-thread and worker-thread tables empty. The maps are created in the static initializer
 * and held in public static final fields. The getters return them directly, so every caller shares
 * the same instances.
 */
package ly.img.android.pesdk.backend.layer;

import androidx.annotation.NonNull;

import calls.CallsProvider;
import app.editor.panel.LayerEventHandler;
import app.editor.panel.LayerRefreshEventHandler;

import java.util.Map;
import java.util.TreeMap;

/**
 * Calls run for state events, grouped by how they are dispatched.
 */
public final class ImageRectLayerCalls implements CallsProvider {
    public static final TreeMap<String, CallsProvider.Call> mainThreadCalls;
    public static final TreeMap<String, CallsProvider.Call> synchronyCalls;
    public static final TreeMap<String, CallsProvider.Call> workerThreadCalls;
    public static final LayerRefreshEventHandler initCall;

    static {
        synchronyCalls = new TreeMap<>();
        // This is the only keyed entry across the three tables of this provider.
        synchronyCalls.put("EditorShowState.IMAGE_RECT", new LayerEventHandler(2));
        mainThreadCalls = new TreeMap<>();
        workerThreadCalls = new TreeMap<>();
        initCall = new LayerRefreshEventHandler(2);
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
