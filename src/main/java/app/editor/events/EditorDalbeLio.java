/*
 * Supplies the event calls for a SourceVisibilityView. The source-info event and the three
 * tool-menu events go in the main-thread map, the synchrony and worker-thread maps stay empty, and
 * BackgroundEventCall(0) is the init call. Everything is static and built once, so all provider
 * instances share the same maps and calls.
 */
package app.editor.events;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import calls.CallsProvider;

public final class EditorDalbeLio implements CallsProvider {
   /**
    * The visibility call handed to listener.dispatch by EditorEventCall case 0, ToolPanelEventCall
    * case 0 and ToolPanelUpdateRunnable.
    */
   public static final AcceptButtonVisibilityBinder sharedCall;
   public static final TreeMap<String, Call> synchronyCalls;
   public static final TreeMap<String, Call> mainThreadCalls;
   public static final TreeMap<String, Call> workerThreadCalls;
   public static final BackgroundEventCall initCall;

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
      sharedCall = new AcceptButtonVisibilityBinder();
      synchronyCalls = new TreeMap<>();
      mainThreadCalls = new TreeMap<>();
      mainThreadCalls.put("LoadState.SOURCE_INFO", new ViewEventHandler(0));
      // Entering a tool and leaving one (ToolPanelEventCall case 0) both end in the same
      // sharedCall dispatch.
      mainThreadCalls.put("UiStateMenu.ENTER_TOOL", new EditorEventCall(0));
      mainThreadCalls.put("UiStateMenu.LEAVE_AND_REVERT_TOOL", new AspectCall(0));
      mainThreadCalls.put("UiStateMenu.LEAVE_TOOL", new ToolPanelEventCall(0));
      workerThreadCalls = new TreeMap<>();
      // The init call reacts to the same source-info and tool events as this map, but it posts its
      // work to the main thread instead of acting directly.
      initCall = new BackgroundEventCall(0);
   }
}
