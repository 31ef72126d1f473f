/*
 * Supplies, through the CallsProvider getters, one static event table per dispatch kind plus an
 * init call, all built once in the static initializer when the class is first initialized. Only
 * the synchrony table gets an entry; the main-thread and worker-thread tables stay empty. Each
 * getter returns the shared static TreeMap itself rather than a copy, so anything put into it
 * later is seen by every caller.
 */
package ly.img.android.pesdk.ui.panels;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import app.editor.events.EditorStateEventHandler;
import app.editor.events.ToolPanelCallbackHandler;
import calls.CallsProvider;

public final class ObviLixCalls implements CallsProvider {
    public static final TreeMap<String, CallsProvider.Call> synchronyCalls, mainThreadCalls, workerThreadCalls;
    public static final EditorStateEventHandler initCall;

    @NonNull
    @Override
    public Map<String, Call> getSynchronyCalls() {
        return synchronyCalls;
    }

    @NonNull
    @Override
    public Map<String, Call> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @NonNull
    @Override
    public java.util.Map<String, Call> getWorkerThreadCalls() {
        return workerThreadCalls;
    }

    @NonNull
    @Override
    public Call getInitCall() {
        return initCall;
    }

    static {
        synchronyCalls = new TreeMap<>();
        synchronyCalls.put("ObviLixLayerSettings.CONFIG", new ToolPanelCallbackHandler(8));

        mainThreadCalls = new TreeMap<>();
        workerThreadCalls = new TreeMap<>();
        initCall = new EditorStateEventHandler(8);
    }
}
