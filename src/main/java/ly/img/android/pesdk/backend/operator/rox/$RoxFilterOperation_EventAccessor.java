/*
 * Connects filter choice and filter intensity events to a RoxFilterOperation. Both keys live in
 * the static synchronous map, each bound to a call object, and the main-thread and worker-thread
 * maps stay empty. The CallsProvider getters expose these shared maps and the init call. Each
 * handler casts the untyped target and calls flagAsDirty: onFilterDirty and onIntensityChanged
 * always, onFilterChanged only after the listener confirms one of the two events.
 */
package ly.img.android.pesdk.backend.operator.rox;

import app.editor.events.EditorShowEventCall;
import app.editor.events.VideoTrimEventCall;

import loading.LoadInitCall;

import calls.CallsProvider;

import events.Listener;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

public class $RoxFilterOperation_EventAccessor implements CallsProvider {
  private static final TreeMap<String, Call> synchronyCalls = new TreeMap<>();

  private static final TreeMap<String, Call> mainThreadCalls = new TreeMap<>();

  private static final TreeMap<String, Call> workerThreadCalls = new TreeMap<>();

  private static Call initCall = new LoadInitCall(3);
  static {
        // Filter choice and intensity are separate keys, each bound to its own call object.
        synchronyCalls.put("FilterSettings.FILTER", new VideoTrimEventCall(3));
      synchronyCalls.put("FilterSettings.INTENSITY", new EditorShowEventCall(4));
  }

  public static void invokeOnFilterChanged(Listener listener, Object target, boolean flag) {
    onFilterChanged(listener, target, flag);
  }

  public static void invokeOnIntensityChanged(Listener listener, Object target, boolean flag) {
    onIntensityChanged(listener, target, flag);
  }

  public static void invokeOnFilterDirty(Listener listener, Object target, boolean flag) {
    onFilterDirty(listener, target, flag);
  }

  private static void onFilterDirty(Listener state, Object target, boolean flag) {
    ((RoxFilterOperation) target).flagAsDirty();
  }

  private static void onIntensityChanged(Listener state, Object target, boolean flag) {
    ((RoxFilterOperation) target).flagAsDirty();
  }

  private static void onFilterChanged(Listener state, Object target, boolean flag) {
    RoxFilterOperation _self = (RoxFilterOperation) target;
    // Example: an intensity-only change reports FilterSettings.INTENSITY, so the second test
    // passes and the operation is flagged dirty.
    if (state.hasEvent("FilterSettings.FILTER") || state.hasEvent("FilterSettings.INTENSITY")) {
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
    // Returns the shared static map as is, without copying.
    return synchronyCalls;
  }

  @NonNull
  @Override
  public Map<String, Call> getWorkerThreadCalls() {
    return workerThreadCalls;
  }
}
