package ly.img.android.pesdk.ui.panels;

import androidx.annotation.NonNull;

import app.editor.events.EditorShowEventCall;
import app.editor.events.VideoTrimEventCall;
import app.editor.panel.PanelEventHandler;
import calls.CallsProvider;

import java.util.Map;
import java.util.TreeMap;

/**
 * Event table of the {@link VideoTrimToolPanel}, all on the main thread: the source info refreshes
 * the trim slider, playback start and stop the play toggle, the position and the trim bounds the
 * time views. The init call posts the toggle and time view updates as tasks (VideoTrimPlayStateTask, VideoTrimTimeViewsTask).
 */
public final class VideoTrimCalls implements CallsProvider {
  private static final TreeMap<String, Call> synchronyCalls = new TreeMap<String, Call>();

  private static final TreeMap<String, Call> mainThreadCalls = new TreeMap<String, Call>();

  private static final TreeMap<String, Call> workerThreadCalls = new TreeMap<String, Call>();

  private static final Call initCall = new PanelEventHandler(9);

  static {
    mainThreadCalls.put("LoadState.SOURCE_INFO", new VideoTrimEventCall(6));
    mainThreadCalls.put("VideoState.VIDEO_START", new PanelEventHandler(9));
    mainThreadCalls.put("VideoState.VIDEO_STOP", new PanelEventHandler(9));
    mainThreadCalls.put("VideoState.PRESENTATION_TIME", new EditorShowEventCall(9));
    mainThreadCalls.put("TrimSettings.START_TIME", new EditorShowEventCall(9));
    mainThreadCalls.put("TrimSettings.END_TIME", new EditorShowEventCall(9));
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
