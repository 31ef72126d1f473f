/*
 * Registers a FocusIntensityCall of kind 2 as the main-thread call for
 * "EditorShowState.IMAGE_RECT" and a ToolPanelCallbackHandler of kind 2 as the init call. The
 * synchronous and worker-thread maps stay empty. The getters return the shared static fields, not
 * copies.
 */
package app.dalbelio;

import androidx.annotation.NonNull;

import calls.CallsProvider;

import app.editor.events.FocusIntensityCall;
import app.editor.events.ToolPanelCallbackHandler;

import java.util.Map;
import java.util.TreeMap;

public final class ImageRectDalbeLio implements CallsProvider {

    public final static TreeMap<String, Call> synchronyCalls = new TreeMap<String, Call>();
    public final static TreeMap<String, Call> mainThreadCalls = new TreeMap<String, Call>();
    public final static TreeMap<String, Call> workerThreadCalls = new TreeMap<String, Call>();
    public final static ToolPanelCallbackHandler initCall;

    static {
        mainThreadCalls.put(
                "EditorShowState.IMAGE_RECT",
                new FocusIntensityCall(2)
        );
        // As a static final field with no initializer, initCall must be assigned exactly once in
        // this block, or the class does not compile.
        initCall = new ToolPanelCallbackHandler(2);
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
