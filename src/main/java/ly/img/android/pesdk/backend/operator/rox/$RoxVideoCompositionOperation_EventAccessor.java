/*
 * Connects video playback, seek, export, source and editor-resume events to a
 * RoxVideoCompositionOperation. The static block fills the synchronous table with eight event keys
 * and the worker-thread table with three, leaves the main-thread table empty, and picks the init
 * call. Each public entry point forwards to one private helper that casts the target to
 * RoxVideoCompositionOperation and calls one or two of its methods. The audio variants for start,
 * stop, seek and reset all end in onAudioStateShouldChange. Export completion runs later rather
 * than inline: the schedule helper queues a shared ObjectCall, and VideoExportDoneCall routes it
 * back into videoExportDone.
 */
package ly.img.android.pesdk.backend.operator.rox;

import calls.CallsProvider;
import calls.ObjectCalls;
import app.dalbelio.CallDispatcher;
import app.dalbelio.StateEventHandler;
import app.editor.events.AspectCall;
import app.editor.events.BackdropExportDoneCall;
import app.editor.events.BackgroundEventCall;
import app.editor.events.ButtonAndPanelEventCall;
import app.editor.events.EditorEventCall;
import app.editor.events.ToolPanelEventCall;
import app.editor.events.ViewEventHandler;
import eventcalls.BlendModeCall;
import eventcalls.SeekEventCall;
import eventcalls.ToolPanelUpdateEventCall;
import events.Listener;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

public class $RoxVideoCompositionOperation_EventAccessor implements CallsProvider {
  /**
   * Created once and reused for every delayed export-done; its handle method leads back into
   * videoExportDone on this class.
   */
  private static final ObjectCalls.ObjectCall onVideoExportDone = new VideoExportDoneCall();

  private static final TreeMap<String, Call> synchronyCalls = new TreeMap<String, Call>();

  private static final TreeMap<String, Call> mainThreadCalls = new TreeMap<String, Call>();

  private static final TreeMap<String, Call> workerThreadCalls = new TreeMap<String, Call>();

  private static Call initCall;

  static {
    // Each key can hold only one Call per TreeMap, and the TreeMap keeps its keys in sorted order
    // rather than insertion order.
    synchronyCalls.put("EditorSaveState.EXPORT_START", new BackdropExportDoneCall(4));
    synchronyCalls.put("VideoState.VIDEO_START", new CallDispatcher(2));
    synchronyCalls.put("LoadSettings.SOURCE", new ButtonAndPanelEventCall(4));
    synchronyCalls.put("VideoState.REQUEST_NEXT_FRAME", new BlendModeCall(5));
    // EditorSaveState.EXPORT_DONE is registered here and again in workerThreadCalls below; the two
    // maps are separate, so the key keeps one Call object in each.
    synchronyCalls.put("EditorSaveState.EXPORT_DONE", new StateEventHandler(3));
    synchronyCalls.put("VideoState.VIDEO_STOP", new ViewEventHandler(4));
    synchronyCalls.put("VideoState.SEEK_STOP", new ToolPanelUpdateEventCall(5));
    synchronyCalls.put("VideoState.SEEK_START", new SeekEventCall(6));
    // Only three entries go into the worker-thread table, and one of them shares its key with a
    // synchronous entry.
    workerThreadCalls.put("EditorSaveState.EXPORT_DONE", new EditorEventCall(4));
    workerThreadCalls.put("VideoCompositionSettings.VIDEO_LIST_CHANGED", new ToolPanelEventCall(4));
    workerThreadCalls.put("EditorShowState.RESUME", new AspectCall(3));
    // Returned unchanged by getInitCall for the life of the process, since nothing else assigns
    // it.
    initCall = new BackgroundEventCall(4);
  }

  /**
   * Leads to onVideoExportRequestNextFrame on the operation, with no event check.
   */
  public static void onVideoRequestNextFrame(Listener $this$onState,
      Object probablyRxOrSth, boolean flag) {
    lambdaVideoRequestNextFrame($this$onState, probablyRxOrSth, flag);
  }

  /**
   * Does not finish the export itself; the helper only queues the shared export-done call on the
   * listener.
   */
  public static void scheduleVideoExportDone(Listener $this$onState,
      Object probablyRxOrSth, boolean flag) {
    lambdaScheduleVideoExportDone($this$onState, probablyRxOrSth, flag);
  }

  /**
   * Takes no flag, matching ObjectCalls.ObjectCall.handle, which VideoExportDoneCall forwards here.
   */
  public static void videoExportDone(Listener $this$onState, Object probablyRxOrSth) {
    lambdaVideoExportDone($this$onState, probablyRxOrSth);
  }

  private static void lambdaVideoExportDone(Listener $this$onState, Object probablyRxOrSth) {
    ((RoxVideoCompositionOperation) probablyRxOrSth).onVideoExportDone();
  }

  /**
   * Unlike onSourceChanged, this path calls sourceChanged only when the listener reports the
   * load-settings source event.
   */
  public static void onSourceLoaded(Listener $this$onState, Object probablyRxOrSth,
      boolean flag) {
    lambdaSourceLoaded($this$onState, probablyRxOrSth, flag);
  }

  public static void onAudioStateChange(Listener $this$onState, Object probablyRxOrSth,
      boolean flag) {
    lambdaAudioStateChange($this$onState, probablyRxOrSth, flag);
  }

  public static void onSourceChanged(Listener $this$onState, Object probablyRxOrSth,
      boolean flag) {
    lambdaSourceChanged($this$onState, probablyRxOrSth, flag);
  }

  /**
   * Forwards to lambdaVideoReorder, which calls onVideoReorder on the operation.
   */
  public static void onVideoReorder2(Listener $this$onState, Object probablyRxOrSth,
      boolean flag) {
    lambdaVideoReorder($this$onState, probablyRxOrSth, flag);
  }

  public static void onAudioStateChangeOnReset(Listener $this$onState,
      Object probablyRxOrSth, boolean flag) {
    lambdaAudioStateChangeOnReset($this$onState, probablyRxOrSth, flag);
  }

  /**
   * Runs two operation calls in a fixed order, as traced in lambdaVideoExportStart.
   */
  public static void onVideoExportStartWithAudio(Listener $this$onState,
      Object probablyRxOrSth, boolean flag) {
    lambdaVideoExportStart($this$onState, probablyRxOrSth, flag);
  }

  public static void onAudioStateChangeOnStart(Listener $this$onState, Object probablyRxOrSth,
      boolean flag) {
    lambdaAudioStateChangeOnStart($this$onState, probablyRxOrSth, flag);
  }

  public static void onEditorResume(Listener $this$onState, Object probablyRxOrSth,
      boolean flag) {
    lambdaEditorResume($this$onState, probablyRxOrSth, flag);
  }

  public static void onAudioStateChangeOnStop(Listener $this$onState, Object probablyRxOrSth,
      boolean flag) {
    lambdaAudioStateChangeOnStop($this$onState, probablyRxOrSth, flag);
  }

  private static void lambdaAudioStateChange(Listener $this$onState, Object probablyRxOrSth,
      boolean flag) {
    ((RoxVideoCompositionOperation) probablyRxOrSth).onAudioStateShouldChange();
  }

  private static void lambdaEditorResume(Listener $this$onState, Object probablyRxOrSth,
      boolean flag) {
    ((RoxVideoCompositionOperation) probablyRxOrSth).onResumeEditor();
  }

  private static void lambdaVideoReorder(Listener $this$onState, Object probablyRxOrSth,
      boolean flag) {
    ((RoxVideoCompositionOperation) probablyRxOrSth).onVideoReorder();
  }

  private static void lambdaSourceLoaded(Listener $this$onState, Object probablyRxOrSth,
      boolean flag) {
    RoxVideoCompositionOperation probably = (RoxVideoCompositionOperation) probablyRxOrSth;
    // The key matches the LoadSettings.SOURCE entry in synchronyCalls; without that event,
    // sourceChanged is not called.
    if ($this$onState.hasEvent("LoadSettings.SOURCE")) {
      probably.sourceChanged();
    }
  }

  private static void lambdaVideoExportStart(Listener $this$onState, Object probablyRxOrSth,
      boolean flag) {
    // The cast is done once so that both calls below act on the same operation.
    RoxVideoCompositionOperation probably = (RoxVideoCompositionOperation) probablyRxOrSth;
    // The audio state is updated first, and only then does onVideoExportStarts run on the same
    // object.
    probably.onAudioStateShouldChange();
    probably.onVideoExportStarts();
  }

  /**
   * Calls sourceChanged with no event check, while lambdaSourceLoaded requires the source event
   * first.
   */
  private static void lambdaSourceChanged(Listener $this$onState, Object probablyRxOrSth,
      boolean flag) {
    ((RoxVideoCompositionOperation) probablyRxOrSth).sourceChanged();
  }

  private static void lambdaVideoRequestNextFrame(Listener $this$onState,
      Object probablyRxOrSth, boolean flag) {
    ((RoxVideoCompositionOperation) probablyRxOrSth).onVideoExportRequestNextFrame();
  }

  private static void lambdaAudioStateChangeOnReset(Listener $this$onState,
      Object probablyRxOrSth, boolean flag) {
    ((RoxVideoCompositionOperation) probablyRxOrSth).onAudioStateShouldChange();
  }

  private static void lambdaAudioStateChangeOnStart(Listener $this$onState,
      Object probablyRxOrSth, boolean flag) {
    ((RoxVideoCompositionOperation) probablyRxOrSth).onAudioStateShouldChange();
  }

  /**
   * Reached through the public onAudioStateChangeOnSeek below; like the start, stop and reset
   * variants, it only calls onAudioStateShouldChange.
   */
  private static void lambdaAudioStateChangeOnSeek(Listener $this$onState,
      Object probablyRxOrSth, boolean flag) {
    ((RoxVideoCompositionOperation) probablyRxOrSth).onAudioStateShouldChange();
  }

  private static void lambdaAudioStateChangeOnStop(Listener $this$onState,
      Object probablyRxOrSth, boolean flag) {
    ((RoxVideoCompositionOperation) probablyRxOrSth).onAudioStateShouldChange();
  }

  /**
   * The cast is evaluated before schedule is called, so a target of the wrong type throws here at
   * once rather than when the delayed call fires.
   */
  private static void lambdaScheduleVideoExportDone(Listener $this$onState,
      Object probablyRxOrSth, boolean flag) {
    // Runs onVideoExportDone on the operation after 1000 ms (Listener.schedule),
    // not at once.
    $this$onState.schedule(1000, (RoxVideoCompositionOperation) probablyRxOrSth,
        onVideoExportDone);
  }

  /**
   * Declared after the helpers, but it follows the same pattern: a public entry point that
   * forwards to its private lambda.
   */
  public static void onAudioStateChangeOnSeek(Listener $this$onState, Object probablyRxOrSth,
      boolean flag) {
    lambdaAudioStateChangeOnSeek($this$onState, probablyRxOrSth, flag);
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
