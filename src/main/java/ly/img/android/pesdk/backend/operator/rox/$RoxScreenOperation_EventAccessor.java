/*
 * Routes editor preview events to a RoxScreenOperation through static entry points and fixed call
 * tables. The static block registers one synchronous entry under the preview-dirty event name and
 * sets the init call, and the CallsProvider getters hand these tables out. Each public entry point
 * forwards to a private helper. That helper casts the target object to RoxScreenOperation and
 * calls flagAsDirty, either always or only when the listener reports the preview-dirty event.
 */
package ly.img.android.pesdk.backend.operator.rox;

import calls.CallsProvider;
import app.editor.events.FocusIntensityCall;
import app.editor.events.ToolPanelCallbackHandler;
import events.Listener;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

public class $RoxScreenOperation_EventAccessor implements CallsProvider {
  /**
   * Static, so every instance and caller shares it; getSynchronyCalls returns this same map rather
   * than a copy.
   */
  private static final TreeMap<String, Call> synchronyCalls = new TreeMap<String, Call>();

  /**
   * Nothing is put here, so getMainThreadCalls returns an empty map.
   */
  private static final TreeMap<String, Call> mainThreadCalls = new TreeMap<String, Call>();

  private static final TreeMap<String, Call> workerThreadCalls = new TreeMap<String, Call>();

  private static Call initCall;

  static {
    synchronyCalls.put("EditorShowState.PREVIEW_DIRTY", new FocusIntensityCall(4));
    initCall = new ToolPanelCallbackHandler(5);
  }

  public static void onPreviewDirtyChanged(Listener $this$onState, Object probablyRxOrSth,
      boolean flag) {
    // Listener is passed where Listener is declared, so Listener must be a Listener for this
    // to compile.
    lambdaPreviewDirtyChanged($this$onState, probablyRxOrSth, flag);
  }

  public static void onFlagDirty(Listener $this$onState, Object probablyRxOrSth,
      boolean flag) {
    lambdaFlagDirty($this$onState, probablyRxOrSth, flag);
  }

  private static void lambdaFlagDirty(Listener $this$onState, Object probablyRxOrSth,
      boolean flag) {
    ((RoxScreenOperation) probablyRxOrSth).flagAsDirty();
  }

  private static void lambdaPreviewDirtyChanged(Listener $this$onState,
      Object probablyRxOrSth, boolean flag) {
    RoxScreenOperation probably = (RoxScreenOperation) probablyRxOrSth;
    // Uses the same key the static block registers; without that event the call returns and
    // nothing is marked dirty.
    if ($this$onState.hasEvent("EditorShowState.PREVIEW_DIRTY")) {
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
