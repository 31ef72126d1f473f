/*
 * Supplies the event-to-call tables for the accept button. The three UiStateMenu tool events each
 * map to a type-0 handler that schedules acceptButtonCall after a delay of 30. The init call
 * checks source info and menu events itself. The synchrony and worker-thread tables stay empty,
 * and all maps are static, so every instance and caller shares the same tables.
 */
package app.editor.events;

import androidx.annotation.NonNull;

import calls.CallsProvider;

import java.util.Map;
import java.util.TreeMap;

/**
 * Event calls of the accept button, keyed by event name.
 */
public final class CallbackRegistry implements CallsProvider {
  public static final TreeMap<String, CallsProvider.Call> synchronyCalls = new TreeMap<>();
  /**
   * Initialized before the static block runs and referenced at call time by each handler's type-0
   * case and by AcceptButtonRefreshTask.
   */
  public static final ButtonStateBinder acceptButtonCall = new ButtonStateBinder(0);
  public static final TreeMap<String, CallsProvider.Call> mainThreadCalls;
  public static final TreeMap<String, CallsProvider.Call> workerThreadCalls;
  public static final LoadStateEventHandler initCall;

  static {
    mainThreadCalls = new TreeMap<>();
    mainThreadCalls.put("LoadState.SOURCE_INFO", new FocusIntensityCall(0));
    mainThreadCalls.put("UiStateMenu.ENTER_TOOL", new ToolPanelCallbackHandler(0));
    mainThreadCalls.put("UiStateMenu.LEAVE_AND_REVERT_TOOL", new EditorStateEventHandler(0));
    mainThreadCalls.put("UiStateMenu.LEAVE_TOOL", new LayerStateEventHandler(0));
    workerThreadCalls = new TreeMap<>();
    initCall = new LoadStateEventHandler(0);
  }


  @Override
  @NonNull
  public final Call getInitCall() {
    return initCall;
  }

  @Override
  @NonNull
  public final Map<String, Call> getSynchronyCalls() {
    return synchronyCalls;
  }

  @Override
  @NonNull
  public final Map<String, Call> getMainThreadCalls() {
    return mainThreadCalls;
  }

  @Override
  @NonNull
  public final Map<String, Call> getWorkerThreadCalls() {
    return workerThreadCalls;
  }
}
