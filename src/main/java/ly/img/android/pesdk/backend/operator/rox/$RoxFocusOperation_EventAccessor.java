/*
 * Connects the four focus settings (gradient radius, intensity, mode and position) to a
 * RoxFocusOperation. Each setting key is bound to its own call object in the static synchronous
 * map, and the getters expose that map with the two empty thread maps and the init call. Every
 * private handler casts the untyped target and calls flagAsDirty. Four of them act for one setting
 * each and do so unconditionally, while onFocusChanged first checks the listener for any of the
 * four keys.
 */
package ly.img.android.pesdk.backend.operator.rox;

import app.editor.panel.PanelEventHandler;
import app.editor.panel.PanelStateEventHandler;

import bridge.OverlayTransformCall;

import video.editor.EditorEventHandler;
import video.editor.FlipInitCall;

import calls.CallsProvider;

import events.Listener;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

public class $RoxFocusOperation_EventAccessor implements CallsProvider {
  private static final TreeMap<String, Call> synchronyCalls = new TreeMap<>();

  private static final TreeMap<String, Call> mainThreadCalls = new TreeMap<>();

  private static final TreeMap<String, Call> workerThreadCalls = new TreeMap<>();

  private static Call initCall = new PanelStateEventHandler(4);
  static {
    // Four focus keys, which the TreeMap sorts as GRADIENT_RADIUS, INTENSITY, MODE, POSITION.
    synchronyCalls.put("FocusSettings.GRADIENT_RADIUS", new OverlayTransformCall(3));
    synchronyCalls.put("FocusSettings.INTENSITY", new FlipInitCall(3));
    synchronyCalls.put("FocusSettings.MODE", new EditorEventHandler(3));
    synchronyCalls.put("FocusSettings.POSITION", new PanelEventHandler(4));
  }

  /**
   * Public entry that forwards its arguments unchanged to the private handler; the other invoke
   * methods follow the same pattern.
   */
  public static void invokeOnFocusChanged(Listener listener, Object target, boolean flag) {
    onFocusChanged(listener, target, flag);
  }

  public static void invokeOnFocusModeChanged(Listener listener, Object target, boolean flag) {
    onFocusModeChanged(listener, target, flag);
  }

  public static void invokeOnGradientRadiusChanged(Listener listener, Object target, boolean flag) {
    onGradientRadiusChanged(listener, target, flag);
  }

  public static void invokeOnFocusIntensityChanged(Listener listener, Object target, boolean flag) {
    onFocusIntensityChanged(listener, target, flag);
  }

  public static void invokeOnFocusPositionChanged(Listener listener, Object target, boolean flag) {
    onFocusPositionChanged(listener, target, flag);
  }

  private static void onGradientRadiusChanged(Listener state, Object target, boolean flag) {
    ((RoxFocusOperation)target).flagAsDirty();
  }

  private static void onFocusIntensityChanged(Listener state, Object target, boolean flag) {
    ((RoxFocusOperation)target).flagAsDirty();
  }

  private static void onFocusModeChanged(Listener state, Object target, boolean flag) {
    ((RoxFocusOperation)target).flagAsDirty();
  }

  private static void onFocusPositionChanged(Listener state, Object target, boolean flag) {
    ((RoxFocusOperation)target).flagAsDirty();
  }

  private static void onFocusChanged(Listener state, Object target, boolean flag) {
    RoxFocusOperation _self = (RoxFocusOperation)target;
    // The four checks match the four registered keys, so a change to any focus setting, such as
    // moving the position alone, flags the operation dirty.
    if (state.hasEvent("FocusSettings.GRADIENT_RADIUS")
        || state.hasEvent("FocusSettings.INTENSITY")
        || state.hasEvent("FocusSettings.POSITION")
        || state.hasEvent("FocusSettings.MODE")) {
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
    // Returns the shared static map, not a copy.
    return synchronyCalls;
  }

  @NonNull
  @Override
  public Map<String, Call> getWorkerThreadCalls() {
    return workerThreadCalls;
  }
}
