package ly.img.android.pesdk.ui.activity;

import androidx.annotation.NonNull;

import app.dalbelio.CallDispatcher;
import app.editor.events.EditorEventCall;
import app.editor.events.EditorStateEventHandler;
import app.editor.events.LayerStateEventHandler;
import app.editor.events.LoadStateEventHandler;
import app.editor.events.ToolPanelCallbackHandler;
import app.editor.events.ViewEventHandler;
import app.editor.panel.LayerEventHandler;
import app.editor.panel.PanelStateDispatcher;
import calls.CallsProvider;

import java.util.Map;
import java.util.TreeMap;

/**
 * Event calls of the EditorActivity, keyed by event name. Each call is the activity kind (the
 * default branch) of its dispatcher: the save click starts the export at once; a broken or
 * unsupported source shows the error alert, a loaded source the too-short check, a new image rect
 * or a left tool opens the next start tool, a background export closes the editor, and a close click
 * (back on the root tool) closes it, asking first when there are unsaved changes, on the main
 * thread. The init call posts the same main-thread work as tasks (package editor).
 */
public final class $EditorActivity_EventAccessor implements CallsProvider {
  private static final TreeMap<String, Call> synchronyCalls = new TreeMap<String, Call>();

  private static final TreeMap<String, Call> mainThreadCalls = new TreeMap<String, Call>();

  private static final TreeMap<String, Call> workerThreadCalls = new TreeMap<String, Call>();

  private static final Call initCall = new EditorStateEventHandler(11);

  static {
    synchronyCalls.put("UiStateMenu.SAVE_CLICKED", new LayerEventHandler(10));
    mainThreadCalls.put("EditorSaveState.EXPORT_START_IN_BACKGROUND", new LayerStateEventHandler(10));
    mainThreadCalls.put("EditorShowState.IMAGE_RECT", new LoadStateEventHandler(9));
    mainThreadCalls.put("LoadState.IS_READY", new CallDispatcher(8));
    mainThreadCalls.put("LoadState.SOURCE_IS_BROKEN", new ViewEventHandler(12));
    mainThreadCalls.put("LoadState.SOURCE_IS_UNSUPPORTED", new EditorEventCall(10));
    mainThreadCalls.put("UiStateMenu.LEAVE_TOOL", new ToolPanelCallbackHandler(11));
    mainThreadCalls.put("UiStateMenu.CLOSE_CLICKED", new PanelStateDispatcher(8));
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
