/*
 * Registers two synchronous calls: an EditorStateEventHandler of kind 2 under
 * "EditorShowState.IS_READY" and a LayerStateEventHandler of kind 2 under "LoadSettings.SOURCE".
 * The init call is a LoadStateEventHandler of kind 1. The main-thread and worker-thread maps are
 * created empty.
 */
package app.dalbelio;

import androidx.annotation.NonNull;

import calls.CallsProvider;

import app.editor.events.EditorStateEventHandler;
import app.editor.events.LayerStateEventHandler;
import app.editor.events.LoadStateEventHandler;

import java.util.Map;
import java.util.TreeMap;

public final class ReadyDalbeLio implements CallsProvider {

    public final static TreeMap<String, Call> synchronyCalls = new TreeMap();
    public final static TreeMap<String, Call> mainThreadCalls;
    public final static TreeMap<String, Call> workerThreadCalls;
    public final static LoadStateEventHandler initCall;


    static {

        // synchronyCalls was set by its field initializer, which runs before this block in textual
        // order, so these puts are made on an existing map. The TreeMap sorts by key, so the order
        // of the puts has no effect on iteration order.
        synchronyCalls.put(
                "EditorShowState.IS_READY",
                new EditorStateEventHandler(2)
        );

        // The same LoadSettings.SOURCE key is also registered in LoadSettingsDalbeLio's
        // main-thread map; each registry keeps its own map.
        synchronyCalls.put(
                "LoadSettings.SOURCE",
                new LayerStateEventHandler(2)
        );

        // These two finals have no initializer, so this block is the one place that assigns them.
        mainThreadCalls = new TreeMap();
        workerThreadCalls = new TreeMap();
        initCall = new LoadStateEventHandler(1);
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
