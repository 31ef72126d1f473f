/*
 * Binds focus-related state events to call objects. The transformation show-state event is
 * dispatched synchronously, while the gradient radius, intensity, mode and position focus settings
 * are dispatched on the main thread. All tables and the init call are built once in the static
 * initializer, and the getters return those same shared instances. No worker-thread calls are
 * registered.
 */
package ly.img.android.pesdk.backend.layer;

import androidx.annotation.NonNull;

import app.editor.events.EditorStateEventHandler;
import app.editor.events.FocusIntensityCall;
import app.editor.events.LayerStateEventHandler;
import app.editor.events.ToolPanelCallbackHandler;
import calls.CallsProvider;
import app.editor.panel.PanelStateDispatcher;
import app.editor.panel.ToolPanelUpdateEventHandler;

import java.util.Map;
import java.util.TreeMap;

public final class FocusLayerCalls implements CallsProvider {
    public static final TreeMap<String, CallsProvider.Call> mainThreadCalls;
    public static final TreeMap<String, CallsProvider.Call> synchronyCalls;
    public static final TreeMap<String, CallsProvider.Call> workerThreadCalls;
    public static final LayerStateEventHandler initCall;

    static {
        synchronyCalls = new TreeMap<>();
        synchronyCalls.put("EditorShowState.TRANSFORMATION", new ToolPanelUpdateEventHandler(2));
        // Holds four entries. As a TreeMap it iterates them by key in ascending order, and that
        // order matches the insertion order here.
        mainThreadCalls = new TreeMap<>();
        mainThreadCalls.put("FocusSettings.GRADIENT_RADIUS", new PanelStateDispatcher(2));
        mainThreadCalls.put("FocusSettings.INTENSITY", new FocusIntensityCall(3));
        mainThreadCalls.put("FocusSettings.MODE", new ToolPanelCallbackHandler(3));
        mainThreadCalls.put("FocusSettings.POSITION", new EditorStateEventHandler(3));
        workerThreadCalls = new TreeMap<>();
        // Held under its concrete type, but getInitCall returns it as a CallsProvider.Call.
        initCall = new LayerStateEventHandler(3);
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
