/*
 * Declares the static event tables for the video composition panel: four synchrony entries and ten
 * main-thread entries keyed by event-name strings, an empty worker-thread map and an init call.
 * All are built once in the static initializer, and the getters hand out the same shared maps.
 * historyCallback is a single VideoCompositionHistoryCallback instance kept here for other code to
 * use.
 */
package ly.img.android.pesdk.ui.panels;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import dispatch.ApplyEvent;
import app.editor.events.EditorEventCall;
import app.editor.events.EditorStateEventHandler;
import app.editor.events.FocusIntensityCall;
import app.editor.events.LayerStateEventHandler;
import app.editor.events.LoadStateEventHandler;
import app.editor.events.ToolPanelCallbackHandler;
import app.editor.events.ViewEventHandler;
import calls.CallsProvider;
import app.editor.panel.LayerEventHandler;
import app.editor.panel.LayerRefreshEventHandler;
import app.editor.panel.MenuEventHandler;
import app.editor.panel.MenuVisibilityEventHandler;
import app.editor.panel.PanelStateDispatcher;
import app.editor.panel.ToolPanelUpdateEventHandler;
import app.dalbelio.CallDispatcher;

public final class VideoCompositionCalls implements CallsProvider {
    public static final TreeMap<String, CallsProvider.Call> synchronyCalls, mainThreadCalls, workerThreadCalls;
    public static final CallDispatcher initCall;
    public static final VideoCompositionHistoryCallback historyCallback;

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
        historyCallback = new VideoCompositionHistoryCallback();

        // TrimSettings.START_TIME and TrimSettings.END_TIME appear here and again in
        // mainThreadCalls with different Call objects; the maps are separate, so neither put
        // replaces the other.
        synchronyCalls = new TreeMap<>();
        synchronyCalls.put("VideoCompositionSettings.VIDEO_START_TIME", new MenuVisibilityEventHandler(8));
        synchronyCalls.put("TrimSettings.START_TIME", new EditorEventCall(7));
        synchronyCalls.put("TrimSettings.END_TIME", new ViewEventHandler(8));
        synchronyCalls.put("VideoCompositionSettings.VIDEO_LIST_CHANGED", new ApplyEvent(6));

        // Keys iterate in String order, so the ten entries come out as the HistoryState keys, then
        // TrimSettings, then UiStateMenu, then VideoState, whatever order they are put in.
        mainThreadCalls = new TreeMap<>();
        mainThreadCalls.put("HistoryState.HISTORY_CREATED", new MenuEventHandler(6));
        mainThreadCalls.put("HistoryState.REDO", new LayerEventHandler(8));
        mainThreadCalls.put("HistoryState.UNDO", new LayerRefreshEventHandler(8));
        mainThreadCalls.put("VideoState.PRESENTATION_TIME", new EditorStateEventHandler(9));
        mainThreadCalls.put("VideoState.VIDEO_STOP", new LoadStateEventHandler(7));
        mainThreadCalls.put("VideoState.VIDEO_START", new LayerStateEventHandler(8));
        mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED", new ToolPanelCallbackHandler(9));
        mainThreadCalls.put("TrimSettings.START_TIME", new FocusIntensityCall(7));
        mainThreadCalls.put("TrimSettings.END_TIME", new ToolPanelUpdateEventHandler(8));
        mainThreadCalls.put("TrimSettings.MUTE_STATE", new PanelStateDispatcher(6));

        // Empty, so getWorkerThreadCalls returns an empty map for this panel.
        workerThreadCalls = new TreeMap<>();

        initCall = new CallDispatcher(6);
    }
}
