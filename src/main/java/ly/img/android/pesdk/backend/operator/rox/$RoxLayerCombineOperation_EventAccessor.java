/*
 * Connects layer-related state events to a RoxLayerCombineOperation. The five events are canvas
 * mode, history creation, layer list, layer-list preview and transformation, and each is bound to
 * its own call object in the static synchronous map. The CallsProvider getters expose that map,
 * the empty main-thread and worker-thread maps and the init call. Each public invoke method
 * forwards to a private handler that casts the untyped target and calls flagAsDirty. Only
 * onLayerStateChanged first checks which events the listener reports.
 */
package ly.img.android.pesdk.backend.operator.rox;

import app.editor.panel.LayerEventHandler;
import app.editor.panel.LayerRefreshEventHandler;
import app.editor.panel.MenuEventHandler;
import app.editor.panel.MenuVisibilityEventHandler;
import app.editor.panel.PanelPlayStateEventHandler;
import app.editor.panel.PlayStateEventHandler;

import calls.CallsProvider;

import events.Listener;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

public class $RoxLayerCombineOperation_EventAccessor implements CallsProvider {
  /**
   * Filled once in the static block and then shared by every accessor instance.
   */
  private static final TreeMap<String, Call> synchronyCalls = new TreeMap<>();

  private static final TreeMap<String, Call> mainThreadCalls = new TreeMap<>();

  private static final TreeMap<String, Call> workerThreadCalls = new TreeMap<>();

  private static Call initCall = new LayerRefreshEventHandler(4);
  static {
    // Five keys covering canvas mode, history, the layer list and transformation, all on the
    // synchronous map.
    synchronyCalls.put("EditorShowState.CANVAS_MODE", new PanelPlayStateEventHandler(4));
    synchronyCalls.put("HistoryState.HISTORY_CREATED", new PlayStateEventHandler(4));
    synchronyCalls.put("LayerListSettings.LAYER_LIST", new MenuVisibilityEventHandler(4));
    synchronyCalls.put("LayerListSettings.PREVIEW_DIRTY", new MenuEventHandler(3));
    synchronyCalls.put("TransformSettings.TRANSFORMATION", new LayerEventHandler(4));
  }

  /**
   * Each public invoke method only forwards its arguments to the matching private handler.
   */
  public static void invokeOnLayerCanvasChanged(Listener listener, Object target, boolean flag) {
    onLayerCanvasChanged(listener, target, flag);
  }

  public static void invokeOnLayerListChanged(Listener listener, Object target, boolean flag) {
    onLayerListChanged(listener, target, flag);
  }

  public static void invokeOnTransformationChanged(Listener listener, Object target, boolean flag) {
    onTransformationChanged(listener, target, flag);
  }

  public static void invokeOnHistoryChanged(Listener listener, Object target, boolean flag) {
    onHistoryChanged(listener, target, flag);
  }

  public static void invokeOnLayerFlagDirty(Listener listener, Object target, boolean flag) {
    onLayerFlagDirty(listener, target, flag);
  }

  public static void invokeOnLayerStateChanged(Listener listener, Object target, boolean flag) {
    onLayerStateChanged(listener, target, flag);
  }

  /**
   * The five single-purpose handlers all flag dirty unconditionally, with no event check.
   */
  private static void onLayerFlagDirty(Listener state, Object target, boolean flag) {
    ((RoxLayerCombineOperation) target).flagAsDirty();
  }

  private static void onLayerCanvasChanged(Listener state, Object target, boolean flag) {
    ((RoxLayerCombineOperation) target).flagAsDirty();
  }

  private static void onHistoryChanged(Listener state, Object target, boolean flag) {
    ((RoxLayerCombineOperation) target).flagAsDirty();
  }

  private static void onLayerListChanged(Listener state, Object target, boolean flag) {
    ((RoxLayerCombineOperation) target).flagAsDirty();
  }

  private static void onTransformationChanged(Listener state, Object target, boolean flag) {
    ((RoxLayerCombineOperation) target).flagAsDirty();
  }

  private static void onLayerStateChanged(Listener state, Object target, boolean flag) {
    RoxLayerCombineOperation _self = (RoxLayerCombineOperation) target;
    // Mirrors the five registered keys. A new history entry alone (HISTORY_CREATED) is enough to
    // flag dirty, while an event outside this list changes nothing.
    if (state.hasEvent("EditorShowState.CANVAS_MODE")
        || state.hasEvent("HistoryState.HISTORY_CREATED")
        || state.hasEvent("LayerListSettings.LAYER_LIST")
        || state.hasEvent("LayerListSettings.PREVIEW_DIRTY")
        || state.hasEvent("TransformSettings.TRANSFORMATION")) {
      _self.flagAsDirty();
    }
  }

  @NonNull
  @Override
  public Call getInitCall() {
    return initCall;
  }

  @NonNull
  @Override
  public Map<String, Call> getMainThreadCalls() {
    return mainThreadCalls;
  }

  @NonNull
  @Override
  public Map<String, Call> getSynchronyCalls() {
    // Shared static map returned without copying.
    return synchronyCalls;
  }

  @NonNull
  @Override
  public Map<String, Call> getWorkerThreadCalls() {
    return workerThreadCalls;
  }
}
