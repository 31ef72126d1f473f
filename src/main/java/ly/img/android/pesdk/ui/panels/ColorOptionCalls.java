package ly.img.android.pesdk.ui.panels;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import calls.CallsProvider;
import eventcalls.MinTimeCall;
import eventcalls.StateEventHandler;

/**
 * Registers a single main-thread event. The synchrony and worker-thread tables are never filled.
 */
public final class ColorOptionCalls implements CallsProvider {

    public static final TreeMap<String, CallsProvider.Call> synchronyCalls = new TreeMap<>();
    public static final TreeMap<String, CallsProvider.Call> mainThreadCalls = new TreeMap<>();
    public static final TreeMap<String, CallsProvider.Call> workerThreadCalls = new TreeMap<>();
    public static final StateEventHandler initCall = new StateEventHandler(6);

    static {
        // The only registered event. Other events reach this provider only through its init call.
        mainThreadCalls.put("ColorPipetteState.COLOR", new MinTimeCall(7));
    }

    public ColorOptionCalls() {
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
        return mainThreadCalls;
    }

    @Override
    @NonNull
    public final Map<String, CallsProvider.Call> getWorkerThreadCalls() {
        return workerThreadCalls;
    }

    @Override
    @NonNull
    public final CallsProvider.Call getInitCall() {
        // One shared static instance for all providers of this class.
        return initCall;
    }
}
