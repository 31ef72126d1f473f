/*
 * Hands out fixed static event tables and one init call, so every instance returns the very same
 * objects, built once when the class loads.
 */
package ly.img.android.pesdk.ui.panels;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import calls.CallsProvider;
import app.editor.panel.MenuVisibilityEventHandler;
import app.editor.panel.PlayStateEventHandler;

/**
 * Registers one main-thread event. The synchrony and worker-thread tables are never filled.
 */
public final class FrameCalls implements CallsProvider {

    /**
     * Each table is created once at class load, and its keys are kept in TreeMap natural string
     * order.
     */
    public static final TreeMap<String, CallsProvider.Call> synchronyCalls = new TreeMap<>();
    public static final TreeMap<String, CallsProvider.Call> mainThreadCalls = new TreeMap<>();
    public static final TreeMap<String, CallsProvider.Call> workerThreadCalls = new TreeMap<>();
    public static final MenuVisibilityEventHandler initCall = new MenuVisibilityEventHandler(6);

    static {
        // The only registered event.
        mainThreadCalls.put("TransformSettings.ASPECT", new PlayStateEventHandler(6));
    }

    public FrameCalls() {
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
        // This is the live static table, not a copy, so a change made through any instance is seen
        // by all of them.
        return mainThreadCalls;
    }

    @Override
    @NonNull
    public final Map<String, CallsProvider.Call> getWorkerThreadCalls() {
        // Always empty, since the static block fills only the main-thread table.
        return workerThreadCalls;
    }

    @Override
    @NonNull
    public final CallsProvider.Call getInitCall() {
        // One shared static instance.
        return initCall;
    }
}
