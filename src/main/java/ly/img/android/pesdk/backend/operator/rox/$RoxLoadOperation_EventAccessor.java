/*
 * Connects the image-rect event to a RoxLoadOperation. The single key is registered on the
 * worker-thread map, and the getters return it with the empty synchronous and main-thread maps and
 * the init call. uploadImageOnChange casts the target and uploads the image to a texture unless
 * the flag is true. ignoreLoadEvent performs only the cast.
 */
package ly.img.android.pesdk.backend.operator.rox;

import app.editor.panel.PanelStateDispatcher;
import app.editor.panel.ToolPanelUpdateEventHandler;

import calls.CallsProvider;

import events.Listener;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

public class $RoxLoadOperation_EventAccessor implements CallsProvider {
  private static final TreeMap<String, Call> synchronyCalls = new TreeMap<>();

  private static final TreeMap<String, Call> mainThreadCalls = new TreeMap<>();

  private static final TreeMap<String, Call> workerThreadCalls = new TreeMap<>();

  private static Call initCall = new PanelStateDispatcher(3);

  static {
    // Unlike the other accessors, the key goes on the worker-thread map; the synchronous and
    // main-thread maps stay empty.
    workerThreadCalls.put("EditorShowState.IMAGE_RECT", new ToolPanelUpdateEventHandler(4));
  }

  public static void invokeIgnoreLoadEvent(Listener listener, Object target, boolean flag) {
    ignoreLoadEvent(listener, target, flag);
  }

  public static void invokeUploadImageOnChange(Listener listener, Object target, boolean flag) {
    uploadImageOnChange(listener, target, flag);
  }

  private static void uploadImageOnChange(Listener state, Object target, boolean flag) {
    RoxLoadOperation _self = (RoxLoadOperation)target;
    // A true flag skips the upload; only a false flag reaches uploadImageToTexture.
    if (flag) {
        return;
    }
    _self.uploadImageToTexture();
  }

  private static void ignoreLoadEvent(Listener state, Object target, boolean flag) {
    // Only the cast runs, so a target of the wrong type throws ClassCastException and the
    // operation itself is not touched.
    RoxLoadOperation _self = (RoxLoadOperation)target;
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
    return synchronyCalls;
  }

  @NonNull
  @Override
  public Map<String, Call> getWorkerThreadCalls() {
    return workerThreadCalls;
  }
}
