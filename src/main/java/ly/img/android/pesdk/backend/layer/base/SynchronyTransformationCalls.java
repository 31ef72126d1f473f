package ly.img.android.pesdk.backend.layer.base;

import calls.CallsProvider;

import androidx.annotation.NonNull;

import app.editor.events.LayerStateEventHandler;
import app.editor.events.LoadStateEventHandler;

import java.util.Map;
import java.util.TreeMap;

/**
 * This object contains the calls which handle state transitions for a transformed layer.
 */
public final class SynchronyTransformationCalls implements CallsProvider {
   /**
    * This contains all events that should be called inside the UI thread when an event was fired.
    */
   public static final TreeMap<String, Call> mainThreadCalls = new TreeMap<>();
   /**
    * Unlike the main thread variant, the single event handler lives in the synchrony map and the
    * main thread map stays empty.
    */
   public static final TreeMap<String, Call> mainThreadCallsSynchrony = new TreeMap<>();

   /**
    * This contains all events that should be called inside the worker thread.
    */
   public static final TreeMap<String, Call> workerThreadCalls = new TreeMap<>();

   static {
      // Same event key as MainThreadTransformationCalls, but routed through the synchrony calls
      // instead of the UI thread calls.
      mainThreadCallsSynchrony.put("EditorShowState.TRANSFORMATION",
          new LayerStateEventHandler(4));
   }

   /**
    * Call returned by {@link #getInitCall()}.
    */
   public static final LoadStateEventHandler initCall =
       new LoadStateEventHandler(3);

   @Override
   @NonNull
   public Map<String, Call> getMainThreadCalls() {
      return mainThreadCalls;
   }

   @NonNull
   @Override
   public Map<String, Call> getSynchronyCalls() {
      // Returns the shared static map; callers that change it change it for every instance.
      return mainThreadCallsSynchrony;
   }

   @Override
   @NonNull
   public Map<String, Call> getWorkerThreadCalls() {
      return workerThreadCalls;
   }

   @Override
   @NonNull
   public Call getInitCall() {
      // The same static init call is shared by all instances.
      return initCall;
   }
}
