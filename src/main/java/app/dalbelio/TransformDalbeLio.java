package app.dalbelio;

import androidx.annotation.NonNull;

import calls.CallsProvider;

import app.editor.panel.MenuEventHandler;
import app.editor.panel.MenuVisibilityEventHandler;
import app.editor.panel.PanelEventHandler;
import app.editor.panel.PanelStateEventHandler;
import app.editor.panel.PanelPlayStateEventHandler;
import app.editor.panel.PlayStateEventHandler;
import app.editor.panel.SettingsEventHandler;

import java.util.Map;
import java.util.TreeMap;

/**
 * Maps event keys to the handlers run when those events fire, split by where they execute. The
 * maps are static and shared by every instance, so anything put into them affects all users of
 * this registry.
 */
public final class TransformDalbeLio implements CallsProvider {
   /**
    * Created before the static block runs, because field initializers and static blocks execute in
    * textual order.
    */
   public static final SettingsEventHandler settingsEventHandler = new SettingsEventHandler(1);
   public static final TreeMap<String, CallsProvider.Call> synchronyCalls;
   public static final MenuEventHandler initCall;
   public static final TreeMap<String, CallsProvider.Call> mainThreadCalls;
   public static final TreeMap<String, CallsProvider.Call> workerThreadCalls;

   static {
      // The maps must exist before the puts below; reordering these lines would throw a
      // NullPointerException during class initialization.
      synchronyCalls = new TreeMap<>();
      mainThreadCalls = new TreeMap<>();
      workerThreadCalls = new TreeMap<>();
      initCall = new MenuEventHandler(1);
      // TreeMap keeps keys sorted, so handlers are listed in key order rather than in the order
      // they were registered.
      mainThreadCalls.put("TransformSettings.HORIZONTAL_FLIP", new PanelStateEventHandler(1));
      mainThreadCalls.put("TransformSettings.ROTATION", new PanelPlayStateEventHandler(1));
      // These keys go to the worker map, so their handlers must not touch views directly.
      workerThreadCalls.put("EditorShowState.CHANGE_SIZE", new PlayStateEventHandler(1));
      workerThreadCalls.put("LoadState.SOURCE_INFO", new MenuVisibilityEventHandler(1));
      // Runs synchronously on the thread that raised the event.
      synchronyCalls.put("TransformSettings.STATE_REVERTED", new PanelEventHandler(1));
   }

   /**
    * @return the initial call
    */
   @Override
   @NonNull
   public final CallsProvider.Call getInitCall() {
      return TransformDalbeLio.initCall;
   }

   /**
    * <p>
    * Calls which are executed in the main thread
    * </p>
    *
    * @return a map of event keys and the corresponding call
    */
   @Override
   @NonNull
   public final Map<String, CallsProvider.Call> getMainThreadCalls() {
      return TransformDalbeLio.mainThreadCalls;
   }

   /**
    * <p>
    * Calls which are executed synchronously
    * </p>
    *
    * @return a map of event keys and the corresponding call
    */
   @Override
   @NonNull
   public final Map<String, CallsProvider.Call> getSynchronyCalls() {
      return TransformDalbeLio.synchronyCalls;
   }

   /**
    * <p>
    * Calls which are executed in the worker thread
    * </p>
    *
    * @return a map of event keys and the corresponding call
    */
   @Override
   @NonNull
   public final Map<String, CallsProvider.Call> getWorkerThreadCalls() {
      return TransformDalbeLio.workerThreadCalls;
   }
}
