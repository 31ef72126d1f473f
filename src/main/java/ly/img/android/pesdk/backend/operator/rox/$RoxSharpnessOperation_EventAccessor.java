/*
 * Routes sharpness setting changes to a RoxSharpnessOperation through static entry points and
 * fixed call tables. The static block registers one synchronous entry under the sharpness setting
 * name and sets the init call, and the getters return the static tables themselves. Each public
 * entry point forwards to a private helper that casts the target to RoxSharpnessOperation and
 * calls flagAsDirty. One helper does this always; the other does it only when the listener reports
 * the sharpness event.
 */
package ly.img.android.pesdk.backend.operator.rox;

import calls.CallsProvider;
import app.editor.events.EditorStateEventHandler;
import app.editor.events.LayerStateEventHandler;
import events.Listener;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

public class $RoxSharpnessOperation_EventAccessor implements CallsProvider {
  private static final TreeMap<String, Call> synchronyCalls = new TreeMap<String, Call>();

  private static final TreeMap<String, Call> mainThreadCalls = new TreeMap<String, Call>();

  private static final TreeMap<String, Call> workerThreadCalls = new TreeMap<String, Call>();

  private static Call initCall;

  static {
    // A TreeMap holds one Call per key, so a second put with this key would replace this entry.
    synchronyCalls.put("ColorAdjustmentSettings.SHARPNESS", new EditorStateEventHandler(5));
    initCall = new LayerStateEventHandler(5);
  }

  public static void onSharpnessChanged(Listener $this$onState, Object probablyRxOrSth,
      boolean flag) {
    lambdaSharpnessChanged($this$onState, probablyRxOrSth, flag);
  }

  public static void onSharpnessFlagDirty(Listener $this$onState,
      Object probablyRxOrSth, boolean flag) {
    lambdaSharpnessFlagDirty($this$onState, probablyRxOrSth, flag);
  }

  /**
   * Marks the operation dirty with no event check, unlike the sharpness-changed path.
   */
  private static void lambdaSharpnessFlagDirty(Listener $this$onState,
      Object probablyRxOrSth, boolean flag) {
    ((RoxSharpnessOperation) probablyRxOrSth).flagAsDirty();
  }

  private static void lambdaSharpnessChanged(Listener $this$onState,
      Object probablyRxOrSth, boolean flag) {
    RoxSharpnessOperation probably = (RoxSharpnessOperation) probablyRxOrSth;
    // Must match the key registered in the static block; for any other event the operation is left
    // as it is.
    if ($this$onState.hasEvent("ColorAdjustmentSettings.SHARPNESS")) {
      probably.flagAsDirty();
    }
  }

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
  public Map<String, Call> getWorkerThreadCalls() {
    return workerThreadCalls;
  }

  @NonNull
  @Override
  public Call getInitCall() {
    return initCall;
  }
}
