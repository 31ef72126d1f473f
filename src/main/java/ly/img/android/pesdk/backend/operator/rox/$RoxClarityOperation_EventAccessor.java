/*
 * Connects the clarity colour-adjustment event to a RoxClarityOperation. The static synchronyCalls
 * map binds ColorAdjustmentSettings.CLARITY to a call object, and the getters expose that map, the
 * two empty thread maps and the init call. Both handlers cast the untyped target and call
 * flagAsDirty: flagClarityDirty always, onClarityChanged only when the listener reports the
 * clarity event.
 */
package ly.img.android.pesdk.backend.operator.rox;

import eventcalls.BlendModeCall;
import eventcalls.ToolPanelEventCall;

import calls.CallsProvider;

import events.Listener;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

public class $RoxClarityOperation_EventAccessor implements CallsProvider {
  private static final TreeMap<String, Call> synchronyCalls = new TreeMap<>();

  private static final TreeMap<String, Call> mainThreadCalls = new TreeMap<>();

  private static final TreeMap<String, Call> workerThreadCalls = new TreeMap<>();

  private static Call initCall = new ToolPanelEventCall(5);
  static {
        // Only entry; the main-thread and worker-thread maps are left empty.
        synchronyCalls.put("ColorAdjustmentSettings.CLARITY", new BlendModeCall(4));
  }

  public static void invokeOnClarityChanged(Listener listener, Object target, boolean flag) {
    onClarityChanged(listener, target, flag);
  }

  public static void invokeFlagClarityDirty(Listener listener, Object target, boolean flag) {
    flagClarityDirty(listener, target, flag);
  }

  private static void flagClarityDirty(Listener state, Object target, boolean flag) {
    ((RoxClarityOperation) target).flagAsDirty();
  }

  private static void onClarityChanged(Listener state, Object target, boolean flag) {
    RoxClarityOperation _self = (RoxClarityOperation) target;
    // Dirty only when the clarity event is reported; any other event passes through with no
    // effect.
    if (state.hasEvent("ColorAdjustmentSettings.CLARITY")) {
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
