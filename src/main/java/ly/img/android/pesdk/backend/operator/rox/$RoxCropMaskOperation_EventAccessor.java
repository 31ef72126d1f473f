/*
 * Connects export start and aspect changes to a RoxCropMaskOperation. Both event keys sit in the
 * static synchronous map, each bound to its own call object, and the CallsProvider getters return
 * these maps and the init call as they are. Every handler casts the untyped target to
 * RoxCropMaskOperation and calls flagAsDirty. onCropMask and onCropMaskSettingChanged do so
 * unconditionally, while onAspectOrExportChanged first checks the listener for either event.
 */
package ly.img.android.pesdk.backend.operator.rox;

import eventcalls.MinTimeCall;
import eventcalls.StateEventHandler;
import eventcalls.ToolPanelUpdateEventCall;

import calls.CallsProvider;

import events.Listener;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

public class $RoxCropMaskOperation_EventAccessor implements CallsProvider {
  private static final TreeMap<String, Call> synchronyCalls = new TreeMap<>();

  private static final TreeMap<String, Call> mainThreadCalls = new TreeMap<>();

  private static final TreeMap<String, Call> workerThreadCalls = new TreeMap<>();

  private static Call initCall = new StateEventHandler(4);
  static {
      // Two keys on the synchronous map; the TreeMap orders ProgressState before TransformSettings
      // whatever the order of these puts.
      synchronyCalls.put("ProgressState.EXPORT_START", new ToolPanelUpdateEventCall(4));
    synchronyCalls.put("TransformSettings.ASPECT", new MinTimeCall(5));
  }

  public static void invokeOnCropMask(Listener listener, Object target, boolean flag) {
    onCropMask (listener, target, flag);
  }

  public static void invokeOnAspectOrExportChanged(Listener listener, Object target, boolean flag) {
    onAspectOrExportChanged(listener, target, flag);
  }

  public static void invokeOnCropMaskSettingChanged(Listener listener, Object target, boolean flag) {
    onCropMaskSettingChanged(listener, target, flag);
  }

  private static void onCropMask (Listener state, Object target, boolean flag) {
    ((RoxCropMaskOperation) target).flagAsDirty();
  }

  private static void onCropMaskSettingChanged(Listener state, Object target, boolean flag) {
    ((RoxCropMaskOperation) target).flagAsDirty();
  }

  private static void onAspectOrExportChanged(Listener state, Object target, boolean flag) {
    RoxCropMaskOperation _self = (RoxCropMaskOperation) target;
    // Either the aspect change or the export start marks the operation dirty; if the listener
    // reports neither, nothing happens.
    if (state.hasEvent("TransformSettings.ASPECT") || state.hasEvent("ProgressState.EXPORT_START")) {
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
