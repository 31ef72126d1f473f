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
public final class e_2 implements CallsProvider {

    public static final TreeMap<String, CallsProvider.Call> a = new TreeMap<>();
    public static final TreeMap<String, CallsProvider.Call> b = new TreeMap<>();
    public static final TreeMap<String, CallsProvider.Call> c = new TreeMap<>();
    public static final StateEventHandler d = new StateEventHandler(6);

    static {
        // The only registered event. Other events reach this provider only through its init call.
        b.put("ColorPipetteState.COLOR", new MinTimeCall(7));
    }

    public e_2() {
    }

    @Override
    @NonNull
    public final Map<String, CallsProvider.Call> getSynchronyCalls() {
        // Always empty.
        return a;
    }

    @Override
    @NonNull
    public final Map<String, CallsProvider.Call> getMainThreadCalls() {
        return b;
    }

    @Override
    @NonNull
    public final Map<String, CallsProvider.Call> getWorkerThreadCalls() {
        return c;
    }

    @Override
    @NonNull
    public final CallsProvider.Call getInitCall() {
        // One shared static instance for all providers of this class.
        return d;
    }
}
