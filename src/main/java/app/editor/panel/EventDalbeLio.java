/*
 * Supplies a CallsProvider whose static tables map event name strings to call objects, in three
 * maps returned by the synchrony, main-thread and worker-thread getters, plus one init call. Each
 * call is a handler built with a kind number, and that number picks one branch of its handle
 * method. For example, HistoryState.UNDO maps to LayerEventHandler kind 0 and HistoryState.REDO to
 * MenuEventHandler kind 0. Both pass the listener's HistoryState to
 * GardeRioToolPanel.onMenuChanged. The tables are filled once during static initialization and are
 * shared by every instance. MenuChangedTask packages that same onMenuChanged update as a task to
 * run later.
 */
package app.editor.panel;

import calls.CallsProvider;
import events.Listener;
import androidx.annotation.NonNull;
import app.editor.events.EditorStateEventHandler;
import app.editor.events.FocusIntensityCall;
import app.editor.events.LayerStateEventHandler;
import app.editor.events.ToolPanelCallbackHandler;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.GardeRioToolPanel;

import java.util.Map;
import java.util.TreeMap;

public final class EventDalbeLio implements CallsProvider {
  /**
   * Kind 0 forwards to GardeRioToolPanel.onSettingsChangedEvents. PanelEventHandler kind 0
   * queues it rather than calling it directly.
   */
  public static final SettingsEventHandler settingsCall = new SettingsEventHandler(0);
  /**
   * Built at its declaration, which runs before the static block. The two VideoState keys also
   * appear in mainThreadCalls with different handlers, so one event name can have a call in each
   * map.
   */
  public static final TreeMap<String, CallsProvider.Call> synchronyCalls = new TreeMap<>();
  public static final TreeMap<String, CallsProvider.Call> mainThreadCalls;
  public static final TreeMap<String, CallsProvider.Call> workerThreadCalls;
  public static final PanelStateDispatcher initCall;

  // Event name -> call, grouped by the thread the call runs on.
  static {
    synchronyCalls.put("SpriteLayer.END_TIME", new EditorStateEventHandler(1));
    synchronyCalls.put("SpriteLayer.START_TIME", new FocusIntensityCall(1));
    synchronyCalls.put("TrimSettings.END_TIME", new LayerStateEventHandler(1));
    synchronyCalls.put("TrimSettings.START_TIME", new ToolPanelCallbackHandler(1));
    // PanelEventHandler kind 0 leaves the panel alone and queues settingsCall, unless the flag
    // argument is true.
    synchronyCalls.put("VideoCompositionSettings.VIDEO_LIST_CHANGED", new PanelEventHandler(0));
    synchronyCalls.put("VideoCompositionSettings.VIDEO_START_TIME", new PanelStateEventHandler(0));
    synchronyCalls.put("VideoState.VIDEO_START", new PanelPlayStateEventHandler(0));
    synchronyCalls.put("VideoState.VIDEO_STOP", new PlayStateEventHandler(0));
    mainThreadCalls = new TreeMap<>();
    mainThreadCalls.put("HistoryState.HISTORY_CREATED", new ToolPanelUpdateEventHandler(0));
    mainThreadCalls.put("HistoryState.REDO", new MenuEventHandler(0));
    mainThreadCalls.put("HistoryState.UNDO", new LayerEventHandler(0));
    mainThreadCalls.put("VideoState.VIDEO_START", new MenuVisibilityEventHandler(0));
    mainThreadCalls.put("VideoState.VIDEO_STOP", new LayerRefreshEventHandler(0));
    // Left empty, so getWorkerThreadCalls returns a map with no entries.
    workerThreadCalls = new TreeMap<>();
    initCall = new PanelStateDispatcher(0);
  }

  @Override
  @NonNull
  public Map<String, CallsProvider.Call> getMainThreadCalls() {
    // Returns the shared static map itself, not a copy, so an entry a caller adds or removes is
    // seen through every instance.
    return mainThreadCalls;
  }

  @Override
  @NonNull
  public Map<String, CallsProvider.Call> getSynchronyCalls() {
    return synchronyCalls;
  }

  @Override
  @NonNull
  public Map<String, CallsProvider.Call> getWorkerThreadCalls() {
    return workerThreadCalls;
  }

  @Override
  @NonNull
  public CallsProvider.Call getInitCall() {
    return initCall;
  }

  public static final class MenuChangedTask
  extends ThreadUtils.ProgressTask {
    public final GardeRioToolPanel panel;
    public final Listener listener;

    public MenuChangedTask(GardeRioToolPanel gardeRioToolPanel, Listener listener) {
      this.panel = gardeRioToolPanel;
      this.listener = listener;
    }

    @Override
    public void run() {
      // The HistoryState is read when run executes, not when the task is built, so the panel gets
      // the state current at that moment.
      HistoryState historyState = this.listener.getState(HistoryState.class);
      this.panel.onMenuChanged(historyState);
    }
  }

}
