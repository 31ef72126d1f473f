package ly.img.android.pesdk.ui.panels;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import app.editor.panel.PanelEventHandler;
import app.editor.panel.PanelPlayStateEventHandler;
import app.editor.panel.PanelStateEventHandler;
import app.editor.panel.PlayStateEventHandler;
import calls.CallsProvider;
import video.editor.EditorEventHandler;

/**
 * Event tables of the adjustment panel (AdjustmentToolPanel): history steps refresh its undo/redo
 * toggles and a revert of the colour adjustments moves the slider, both on the main thread.
 */
public final class AdjustmentCalls implements CallsProvider {

    public static final TreeMap<String, CallsProvider.Call> synchronyCalls = new TreeMap<>();
    public static final TreeMap<String, CallsProvider.Call> mainThreadCalls = new TreeMap<>();
    public static final TreeMap<String, CallsProvider.Call> workerThreadCalls = new TreeMap<>();
    /** The init call checks the same events and posts AdjustmentHistoryButtonTask / AdjustmentSeekBarTask for them. */
    public static final PlayStateEventHandler initCall = new PlayStateEventHandler(5);

    static {
        mainThreadCalls.put("ColorAdjustmentSettings.STATE_REVERTED", new EditorEventHandler(4));
        mainThreadCalls.put("HistoryState.HISTORY_CREATED", new PanelEventHandler(5));
        mainThreadCalls.put("HistoryState.REDO", new PanelPlayStateEventHandler(5));
        mainThreadCalls.put("HistoryState.UNDO", new PanelStateEventHandler(5));
    }

    public AdjustmentCalls() {
    }

    @Override
    @NonNull
    public final Map<String, CallsProvider.Call> getSynchronyCalls() {
        // Never filled: nothing of this panel runs synchronously.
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
        // Never filled.
        return workerThreadCalls;
    }

    @Override
    @NonNull
    public final CallsProvider.Call getInitCall() {
        return initCall;
    }
}
