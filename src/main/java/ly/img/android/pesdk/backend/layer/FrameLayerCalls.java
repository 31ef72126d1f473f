/*
 * Declares which frame-related state events this layer reacts to. All seven registered events go
 * in the synchronous table: export completion; the frame config, opacity and scale settings; and
 * the aspect, crop rect and crop-rect-translate transform settings. The main-thread and
 * worker-thread tables stay empty. Everything is built once at class load and shared by every
 * instance through the getters.
 */
package ly.img.android.pesdk.backend.layer;

import androidx.annotation.NonNull;

import app.dalbelio.CallDispatcher;
import app.dalbelio.StateEventHandler;
import app.editor.events.AspectCall;
import app.editor.events.BackgroundEventCall;
import app.editor.events.EditorEventCall;
import app.editor.events.LoadStateEventHandler;
import app.editor.events.ToolPanelEventCall;
import app.editor.events.ViewEventHandler;
import calls.CallsProvider;

import java.util.Map;
import java.util.TreeMap;

/**
 * Calls run for state events, grouped by how they are dispatched.
 */
public final class FrameLayerCalls implements CallsProvider {
    public static final TreeMap<String, CallsProvider.Call> mainThreadCalls;
    public static final TreeMap<String, CallsProvider.Call> synchronyCalls;
    public static final TreeMap<String, CallsProvider.Call> workerThreadCalls;
    public static final StateEventHandler initCall;

    static {
        // Keys take the form of a class name, a dot, then an event name. The TreeMap keeps them
        // sorted alphabetically for iteration.
        synchronyCalls = new TreeMap<>();
        synchronyCalls.put("EditorSaveState.EXPORT_DONE", new LoadStateEventHandler(2));
        synchronyCalls.put("FrameSettings.FRAME_CONFIG", new CallDispatcher(1));
        synchronyCalls.put("FrameSettings.FRAME_OPACITY", new ViewEventHandler(2));
        synchronyCalls.put("FrameSettings.FRAME_SCALE", new EditorEventCall(2));
        synchronyCalls.put("TransformSettings.ASPECT", new AspectCall(2));
        synchronyCalls.put("TransformSettings.CROP_RECT", new ToolPanelEventCall(2));
        synchronyCalls.put("TransformSettings.CROP_RECT_TRANSLATE", new BackgroundEventCall(2));
        // Both remaining tables are empty maps rather than null, so the NonNull getters never
        // return null.
        mainThreadCalls = new TreeMap<>();
        workerThreadCalls = new TreeMap<>();
        initCall = new StateEventHandler(1);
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
