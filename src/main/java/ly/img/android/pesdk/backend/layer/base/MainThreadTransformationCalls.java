package ly.img.android.pesdk.backend.layer.base;

import calls.CallsProvider;

import androidx.annotation.NonNull;

import app.editor.events.EditorStateEventHandler;
import app.editor.events.ToolPanelCallbackHandler;

import java.util.Map;
import java.util.TreeMap;

/**
 * This object contains the calls which handle state transitions for a transformed layer.
 */
public final class MainThreadTransformationCalls implements CallsProvider {
   /**
    * This contains all events that should be called inside the UI thread when an event was fired.
    */
   public static final TreeMap<String, Call> mainThreadCalls = new TreeMap<>();
   /**
    * Registered for no event here, so getSynchronyCalls always hands out an empty map.
    */
   public static final TreeMap<String, Call> synchronyCalls = new TreeMap<>();

   /**
    * This contains all events that should be called inside the worker thread.
    */
   public static final TreeMap<String, Call> workerThreadCalls = new TreeMap<>();

   static {
      // The transformation state of EditorShowState is the only event this provider reacts to; it
      // is handled on the UI thread.
      mainThreadCalls.put("EditorShowState.TRANSFORMATION",
          new ToolPanelCallbackHandler(4));
   }

   /**
    * Call returned by {@link #getInitCall()}.
    */
   public static final EditorStateEventHandler initCall =
       new EditorStateEventHandler(4);

   @Override
   @NonNull
   public Map<String, Call> getMainThreadCalls() {
      // The static map itself is returned, so every instance shares it and changes made through it
      // are seen by all.
      return mainThreadCalls;
   }

   @NonNull
   @Override
   public Map<String, Call> getSynchronyCalls() {
      return synchronyCalls;
   }

   @Override
   @NonNull
   public Map<String, Call> getWorkerThreadCalls() {
      return workerThreadCalls;
   }

   @Override
   @NonNull
   public Call getInitCall() {
      // Every instance returns the same shared init call.
      return initCall;
   }
}
