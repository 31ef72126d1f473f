/*
 * Declares the static event tables for the video composition trim panel: nine main-thread entries
 * keyed by event-name strings, empty synchrony and worker-thread maps and an init call, all built
 * once in the static initializer. The getters return those shared maps directly, so the empty ones
 * come back as empty maps, not null.
 */
package ly.img.android.pesdk.ui.panels;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import app.editor.events.BackdropExportDoneCall;
import app.editor.events.ButtonAndPanelEventCall;
import dispatch.PanelUpdateCall;
import app.editor.events.ToolPanelEventCall;
import calls.CallsProvider;
import app.editor.events.BackgroundEventCall;
import route.ApplySharedEvent;
import eventcalls.MinTimeCall;
import route.PanelRefreshCall;
import eventcalls.StateEventHandler;
import route.ToolPanelStateCall;

public final class VideoCompositionTrimCalls implements CallsProvider {
    public static final TreeMap<String, CallsProvider.Call> synchronyCalls, mainThreadCalls, workerThreadCalls;
    public static final StateEventHandler initCall;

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


        // Entries cover history creation, undo and redo, video start, stop and presentation time,
        // and trim start, end and mute changes; as a TreeMap it iterates HistoryState keys, then
        // TrimSettings, then VideoState.
        mainThreadCalls = new TreeMap<>();
        mainThreadCalls.put("HistoryState.HISTORY_CREATED", new ToolPanelEventCall(8));
        mainThreadCalls.put("HistoryState.UNDO", new BackgroundEventCall(7));
        mainThreadCalls.put("HistoryState.REDO", new PanelUpdateCall(7));
        mainThreadCalls.put("VideoState.VIDEO_START", new ToolPanelStateCall(8));
        mainThreadCalls.put("VideoState.VIDEO_STOP", new MinTimeCall(10));
        mainThreadCalls.put("VideoState.PRESENTATION_TIME", new PanelRefreshCall(10));
        mainThreadCalls.put("TrimSettings.START_TIME", new ApplySharedEvent(9));
        mainThreadCalls.put("TrimSettings.END_TIME", new BackdropExportDoneCall(8));
        mainThreadCalls.put("TrimSettings.MUTE_STATE", new ButtonAndPanelEventCall(8));

        workerThreadCalls = new TreeMap<>();

        initCall = new StateEventHandler(9);
    }
}
