/*
 * Supplies the event calls for a CancelButton as a CallsProvider. It registers three calls under
 * UiStateMenu tool events in the main-thread map and one init call, and leaves the synchrony and
 * worker-thread maps empty. Every field is static and built once in the static initializer, so
 * every provider instance returns the same maps and call objects.
 */
package app.editor.events;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import calls.CallsProvider;
import eventcalls.BlendModeCall;
import eventcalls.ToolPanelEventCall;

public final class CancelButtonDalbeLio implements CallsProvider {
   /**
    * The shared visibility rule, passed to listener.dispatch for a CancelButton by
    * ButtonAndPanelEventCall, VideoTrimEventCall and CancelButtonUpdateRunnable.
    */
   public static final CancelButtonVisibilityCall cancelButtonCall;
   /**
    * Keyed by event name. A TreeMap keeps its keys in string order.
    */
   public static final TreeMap<String, Call> synchronyCalls;
   public static final TreeMap<String, Call> mainThreadCalls;
   public static final TreeMap<String, Call> workerThreadCalls;
   public static final ToolPanelEventCall initCall;

   @Override
   @NonNull
   public final Call getInitCall() {
      return initCall;
   }

   @Override
   @NonNull
   public final Map<String, Call> getMainThreadCalls() {
      return mainThreadCalls;
   }

   @Override
   @NonNull
   public final Map<String, Call> getSynchronyCalls() {
      return synchronyCalls;
   }

   @Override
   @NonNull
   public final Map<String, Call> getWorkerThreadCalls() {
      return workerThreadCalls;
   }

   static {
      cancelButtonCall = new CancelButtonVisibilityCall();
      synchronyCalls = new TreeMap<>();
      mainThreadCalls = new TreeMap<>();
      mainThreadCalls.put("UiStateMenu.ENTER_TOOL", new BackdropExportDoneCall(0));
      // The revert event reaches ButtonAndPanelEventCall case 0, which dispatches cancelButtonCall
      // for the button.
      mainThreadCalls.put("UiStateMenu.LEAVE_AND_REVERT_TOOL", new ButtonAndPanelEventCall(0));
      mainThreadCalls.put("UiStateMenu.LEAVE_TOOL", new BlendModeCall(1));
      // The worker-thread map gets no entries, and the synchrony map above gets none either.
      workerThreadCalls = new TreeMap<>();
      initCall = new ToolPanelEventCall(2);
   }
}
