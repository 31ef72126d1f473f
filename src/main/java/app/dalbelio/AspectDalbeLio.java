/*
 * Registers one synchronous call, a LayerEventHandler of kind 1 under "TransformSettings.ASPECT",
 * and a LayerRefreshEventHandler of kind 1 as the init call. The main-thread and worker-thread
 * maps stay empty. Each getter returns the shared static object itself, so a change made through a
 * returned map is seen by every instance.
 */
package app.dalbelio;

import androidx.annotation.NonNull;

import calls.CallsProvider;

import app.editor.panel.LayerEventHandler;
import app.editor.panel.LayerRefreshEventHandler;

import java.util.Map;
import java.util.TreeMap;

public final class AspectDalbeLio implements CallsProvider {

    public static final TreeMap<String, Call> synchronyCalls = new TreeMap();
    public static final TreeMap<String, Call> mainThreadCalls = new TreeMap();
    public static final TreeMap<String, Call> workerThreadCalls = new TreeMap();
    public static final LayerRefreshEventHandler initCall = new LayerRefreshEventHandler(1);


    static {
        // The map is created in its field initializer, which runs before this static block, so the
        // put never meets a null map.
        synchronyCalls.put(
                "TransformSettings.ASPECT",
                new LayerEventHandler(1)
        );
    }

    @NonNull
    @Override
    public Call getInitCall() {
        return initCall;
    }

    @NonNull
    @Override
    public Map<String, Call> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @NonNull
    @Override
    public Map<String, Call> getSynchronyCalls() {
        return synchronyCalls;
    }

    @NonNull
    @Override
    public Map<String, Call> getWorkerThreadCalls() {
        return workerThreadCalls;
    }
}
