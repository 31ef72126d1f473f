package app.dalbelio;

import androidx.annotation.NonNull;

import calls.CallsProvider;

import app.editor.panel.PanelStateDispatcher;
import app.editor.panel.ToolPanelUpdateEventHandler;

import java.util.Map;
import java.util.TreeMap;

public final class LoadSettingsDalbeLio implements CallsProvider {
   public static final TreeMap<String, CallsProvider.Call> synchronyCalls;
   public static final PanelStateDispatcher initCall;
   public static final TreeMap<String, CallsProvider.Call> mainThreadCalls;
   public static final TreeMap<String, CallsProvider.Call> workerThreadCalls;

   static {
      // The maps are assigned here rather than at their declarations. They must be created before
      // the put below, or class initialization fails.
      synchronyCalls = new TreeMap<>();
      mainThreadCalls = new TreeMap<>();
      workerThreadCalls = new TreeMap<>();
      initCall = new PanelStateDispatcher(1);
      // Handled on the main thread, so the handler may update views.
      mainThreadCalls.put("LoadSettings.SOURCE", new ToolPanelUpdateEventHandler(1));
   }

   /**
    * @return the initial call
    */
   @Override
   @NonNull
   public final CallsProvider.Call getInitCall() {
      return LoadSettingsDalbeLio.initCall;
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
      return LoadSettingsDalbeLio.mainThreadCalls;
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
      return LoadSettingsDalbeLio.synchronyCalls;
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
      return LoadSettingsDalbeLio.workerThreadCalls;
   }
}
