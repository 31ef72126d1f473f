package ly.img.android.pesdk.ui.widgets;

import androidx.annotation.NonNull;

import app.editor.events.EditorStateEventHandler;
import app.editor.events.ToolPanelCallbackHandler;
import calls.CallsProvider;

import java.util.Map;
import java.util.TreeMap;

/**
 * Event table of the {@link ToolContainer}: when the tool stack changes, the container attaches the
 * panels of the open tools on the main thread; the init call posts the same work as a task
 * ({@link ToolContainerStackTask}).
 */
public final class ToolContainerCalls implements CallsProvider {
  private static final TreeMap<String, Call> synchronyCalls = new TreeMap<String, Call>();

  private static final TreeMap<String, Call> mainThreadCalls = new TreeMap<String, Call>();

  private static final TreeMap<String, Call> workerThreadCalls = new TreeMap<String, Call>();

  private static final Call initCall = new EditorStateEventHandler(10);

  static {
    mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED", new ToolPanelCallbackHandler(10));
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
