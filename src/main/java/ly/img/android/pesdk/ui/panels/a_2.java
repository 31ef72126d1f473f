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
public final class a_2 implements CallsProvider {

    public static final TreeMap<String, CallsProvider.Call> a = new TreeMap<>();
    public static final TreeMap<String, CallsProvider.Call> b = new TreeMap<>();
    public static final TreeMap<String, CallsProvider.Call> c = new TreeMap<>();
    /** The init call checks the same events and posts a_2$a / a_2$b for them. */
    public static final PlayStateEventHandler d = new PlayStateEventHandler(5);

    static {
        b.put("ColorAdjustmentSettings.STATE_REVERTED", new EditorEventHandler(4));
        b.put("HistoryState.HISTORY_CREATED", new PanelEventHandler(5));
        b.put("HistoryState.REDO", new PanelPlayStateEventHandler(5));
        b.put("HistoryState.UNDO", new PanelStateEventHandler(5));
    }

    public a_2() {
    }

    @Override
    @NonNull
    public final Map<String, CallsProvider.Call> getSynchronyCalls() {
        // Never filled: nothing of this panel runs synchronously.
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
        // Never filled.
        return c;
    }

    @Override
    @NonNull
    public final CallsProvider.Call getInitCall() {
        return d;
    }
}
