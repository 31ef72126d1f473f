package ly.img.android.pesdk.ui.panels;

import androidx.annotation.NonNull;

import app.editor.panel.LayerRefreshEventHandler;
import app.editor.panel.MenuEventHandler;
import app.editor.panel.MenuVisibilityEventHandler;
import calls.CallsProvider;

import java.util.Map;
import java.util.TreeMap;

/**
 * Event table of the {@link AudioGalleryToolPanel}: the editor going to the background pauses the
 * panel's playback, coming back resumes it; both run at once. The init call has nothing to set up.
 */
public final class AudioGalleryCalls implements CallsProvider {
  private static final TreeMap<String, Call> synchronyCalls = new TreeMap<String, Call>();

  private static final TreeMap<String, Call> mainThreadCalls = new TreeMap<String, Call>();

  private static final TreeMap<String, Call> workerThreadCalls = new TreeMap<String, Call>();

  private static final Call initCall = new LayerRefreshEventHandler(5);

  static {
    synchronyCalls.put("EditorShowState.PAUSE", new MenuVisibilityEventHandler(5));
    synchronyCalls.put("EditorShowState.RESUME", new MenuEventHandler(4));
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
