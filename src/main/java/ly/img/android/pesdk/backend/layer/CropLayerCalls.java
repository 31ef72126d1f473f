/*
 * Maps state event names to call objects in three static sorted tables, plus one init call, and
 * exposes them through the CallsProvider getters. The static initializer fills the tables once,
 * when the class loads. Every instance therefore returns the same map objects, and nothing here
 * copies them. The synchronous table holds the transformation show-state event. The main-thread
 * table holds the aspect and rotation transform-settings events.
 */
package ly.img.android.pesdk.backend.layer;

import androidx.annotation.NonNull;

import calls.CallsProvider;
import app.editor.panel.LayerEventHandler;
import app.editor.panel.LayerRefreshEventHandler;
import app.editor.panel.MenuEventHandler;
import app.editor.panel.ToolPanelUpdateEventHandler;

import java.util.Map;
import java.util.TreeMap;

/**
 * Calls run for state events, grouped by how they are dispatched.
 */
public final class CropLayerCalls implements CallsProvider {
    public static final TreeMap<String, CallsProvider.Call> mainThreadCalls;
    public static final TreeMap<String, CallsProvider.Call> synchronyCalls;
    public static final TreeMap<String, CallsProvider.Call> workerThreadCalls;
    public static final ToolPanelUpdateEventHandler initCall;

    static {
        synchronyCalls = new TreeMap<>();
        synchronyCalls.put("EditorShowState.TRANSFORMATION", new MenuEventHandler(2));
        mainThreadCalls = new TreeMap<>();
        mainThreadCalls.put("TransformSettings.ASPECT", new LayerEventHandler(3));
        mainThreadCalls.put("TransformSettings.ROTATION", new LayerRefreshEventHandler(3));
        // Left empty but not null, so getWorkerThreadCalls still meets its NonNull contract.
        workerThreadCalls = new TreeMap<>();
        initCall = new ToolPanelUpdateEventHandler(3);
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
