/*
 * Connects editor state events to a RoxAdjustOperation. The static synchronyCalls map binds the
 * event key ColorAdjustmentSettings.PREVIEW_DIRTY to a call object, and the main-thread and
 * worker-thread maps stay empty. The CallsProvider getters hand out those shared maps and the init
 * call. The static handlers take an untyped target, cast it to RoxAdjustOperation and mark it
 * dirty; handlePreviewDirty does so only when the listener reports that preview event.
 */
package ly.img.android.pesdk.backend.operator.rox;

import app.editor.events.EditorEventCall;
import app.editor.events.ViewEventHandler;

import calls.CallsProvider;

import events.Listener;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

public class $RoxAdjustOperation_EventAccessor implements CallsProvider {
  /**
   * Static, so every accessor instance shares these maps; TreeMap keeps the event keys in string
   * order.
   */
  private static final TreeMap<String, Call> synchronyCalls = new TreeMap<>();

  private static final TreeMap<String, Call> mainThreadCalls = new TreeMap<>();

  private static final TreeMap<String, Call> workerThreadCalls = new TreeMap<>();

  private static Call initCall = new EditorEventCall(3);

  static {
      synchronyCalls.put("ColorAdjustmentSettings.PREVIEW_DIRTY", new ViewEventHandler(3));
  }

  /**
   * The Listener is passed where a Listener is expected, so Listener must be a Listener for
   * this to compile.
   */
  public static void invokeHandlePreviewDirty(Listener listener, Object target, boolean flag) {
    handlePreviewDirty(listener, target, flag);
  }

  public static void invokeFlagDirty(Listener listener, Object target, boolean flag) {
    flagDirty(listener, target, flag);
  }

  private static void flagDirty(Listener state, Object target, boolean flag) {
    ((RoxAdjustOperation)target).flagAsDirty();
  }

  private static void handlePreviewDirty(Listener state, Object target, boolean flag) {
    // The cast throws ClassCastException when target is not a RoxAdjustOperation.
    RoxAdjustOperation _self = (RoxAdjustOperation)target;
    if (state.hasEvent("ColorAdjustmentSettings.PREVIEW_DIRTY")) {
        _self.flagAsDirty();
    }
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
