/*
 * Connects four state events to a RoxBackgroundRemoveOperation, all through the synchronous map.
 * The events are the remove-background setting, support state, source preload and crop rect. The
 * handlers cast the untyped target and either mark it dirty or ask the listener to run
 * sourceUpdated later through the shared sourceUpdated reference. onBackgroundStateChanged
 * combines both paths and picks between them by checking which events the listener reports. The
 * CallsProvider getters return the static maps and the init call unchanged.
 */
package ly.img.android.pesdk.backend.operator.rox;

import app.editor.events.BackdropExportDoneCall;
import app.editor.events.BackgroundEventCall;
import app.editor.events.ButtonAndPanelEventCall;
import app.editor.events.ToolPanelEventCall;

import app.dalbelio.StateEventHandler;

import calls.CallsProvider;
import calls.ObjectCalls;

import events.Listener;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

public class $RoxBackgroundRemoveOperation_EventAccessor implements CallsProvider {
  /**
   * Built once from a method reference. scheduleSourceUpdate and onBackgroundStateChanged then
   * pass the same object to Listener.schedule rather than a new lambda on each event, and the
   * scheduled call ends in onSourceUpdated on the given target.
   */
  private static final ObjectCalls.ObjectCall sourceUpdated = $RoxBackgroundRemoveOperation_EventAccessor::onSourceUpdated;

  private static final TreeMap<String, Call> synchronyCalls = new TreeMap<>();

  private static final TreeMap<String, Call> mainThreadCalls = new TreeMap<>();

  private static final TreeMap<String, Call> workerThreadCalls = new TreeMap<>();

  private static Call initCall = new ButtonAndPanelEventCall(3);
  static {
    // Four keys, all on the synchronous map; the main-thread and worker-thread maps stay empty.
    synchronyCalls.put("BackgroundRemovalSettings.REMOVE_BACKGROUND", new ToolPanelEventCall(3));
    synchronyCalls.put("BackgroundRemovalState.IS_SUPPORTED", new BackgroundEventCall(3));
    synchronyCalls.put("LoadState.SOURCE_PRELOADED", new StateEventHandler(2));
    synchronyCalls.put("TransformSettings.CROP_RECT", new BackdropExportDoneCall(3));
  }

  public static void invokeOnSourceUpdated(Listener listener, Object target) {
    onSourceUpdated(listener, target);
  }

  public static void invokeOnBackgroundSettingChanged(Listener listener, Object target, boolean flag) {
    onBackgroundSettingChanged(listener, target, flag);
  }

  public static void invokeOnBackgroundStateChanged(Listener listener, Object target, boolean flag) {
    onBackgroundStateChanged(listener, target, flag);
  }

  public static void invokeOnCropRectChanged(Listener listener, Object target, boolean flag) {
    onCropRectChanged(listener, target, flag);
  }

  public static void invokeOnSourcePreloaded(Listener listener, Object target, boolean flag) {
    onSourcePreloaded(listener, target, flag);
  }

  public static void invokeScheduleSourceUpdate(Listener listener, Object target, boolean flag) {
    scheduleSourceUpdate(listener, target, flag);
  }

  private static void onSourceUpdated(Listener state, Object target) {
    ((RoxBackgroundRemoveOperation)target).sourceUpdated();
  }

  private static void onCropRectChanged(Listener state, Object target, boolean flag) {
    ((RoxBackgroundRemoveOperation)target).flagAsDirty();
  }

  private static void onSourcePreloaded(Listener state, Object target, boolean flag) {
    ((RoxBackgroundRemoveOperation)target).flagAsDirty();
  }

  /**
   * Delays sourceUpdated by 100 ms (Listener.schedule) instead of calling it now.
   */
  private static void scheduleSourceUpdate(Listener state, Object target, boolean flag) {
    RoxBackgroundRemoveOperation _self = (RoxBackgroundRemoveOperation)target;
    state.schedule(100, _self, sourceUpdated);
  }

  private static void onBackgroundSettingChanged(Listener state, Object target, boolean flag) {
    ((RoxBackgroundRemoveOperation)target).flagAsDirty();
  }

  private static void onBackgroundStateChanged(Listener state, Object target, boolean flag) {
    RoxBackgroundRemoveOperation _self = (RoxBackgroundRemoveOperation)target;
    // Any one of these three setting or state events is enough to mark the operation dirty.
    if (state.hasEvent("BackgroundRemovalSettings.REMOVE_BACKGROUND")
        || state.hasEvent("TransformSettings.CROP_RECT")
        || state.hasEvent("BackgroundRemovalState.IS_SUPPORTED")) {
      _self.flagAsDirty();
    }
    // Checked separately from the block above, not as an else. A dispatch that reports both
    // CROP_RECT and SOURCE_PRELOADED flags the operation dirty at once and also queues
    // sourceUpdated after the delay of 100.
    if (state.hasEvent("LoadState.SOURCE_PRELOADED")) {
      state.schedule(100, _self, sourceUpdated);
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
    // Returns the static map itself, not a copy, so a change made through it is seen by every
    // accessor instance.
    return synchronyCalls;
  }

  @NonNull
  @Override
  public Map<String, Call> getWorkerThreadCalls() {
    return workerThreadCalls;
  }
}
