/*
 * Binds the horizontal-flip transform event to a synchronous call and the transformation
 * show-state event to a main-thread call, alongside an init call. The tables and the init call are
 * created in the static initializer and are never replaced, because the fields are final. Each
 * getter returns the same shared object every time.
 */
package ly.img.android.pesdk.backend.layer;

import androidx.annotation.NonNull;

import calls.CallsProvider;
import app.editor.panel.MenuVisibilityEventHandler;
import app.editor.panel.PlayStateEventHandler;
import app.editor.panel.PanelPlayStateEventHandler;

import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps no per-instance state, so every instance answers from the static fields alone.
 */
public final class FlipTransformLayerCalls implements CallsProvider {
    public static final TreeMap<String, CallsProvider.Call> mainThreadCalls;
    public static final TreeMap<String, CallsProvider.Call> synchronyCalls;
    public static final TreeMap<String, CallsProvider.Call> workerThreadCalls;
    public static final MenuVisibilityEventHandler initCall;

    static {
        synchronyCalls = new TreeMap<>();
        synchronyCalls.put("TransformSettings.HORIZONTAL_FLIP", new PanelPlayStateEventHandler(3));
        mainThreadCalls = new TreeMap<>();
        mainThreadCalls.put("EditorShowState.TRANSFORMATION", new PlayStateEventHandler(3));
        // Left empty so the worker-thread getter returns a non-null, entry-free map.
        workerThreadCalls = new TreeMap<>();
        initCall = new MenuVisibilityEventHandler(3);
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
