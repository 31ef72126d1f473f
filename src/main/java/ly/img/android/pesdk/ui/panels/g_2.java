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
public final class g_2 implements CallsProvider {

    public static final TreeMap<String, CallsProvider.Call> a = new TreeMap<>();
    public static final TreeMap<String, CallsProvider.Call> b = new TreeMap<>();
    public static final TreeMap<String, CallsProvider.Call> c = new TreeMap<>();
    public static final MenuVisibilityEventHandler d = new MenuVisibilityEventHandler(6);

    static {
        // The only registered event.
        b.put("TransformSettings.ASPECT", new PlayStateEventHandler(6));
    }

    public g_2() {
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
        // One shared static instance.
        return d;
    }
}
