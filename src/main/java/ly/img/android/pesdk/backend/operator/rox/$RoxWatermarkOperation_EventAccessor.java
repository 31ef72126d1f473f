/*
 * Routes watermark setting changes to a RoxWatermarkOperation through static entry points and
 * fixed call tables. The static block keys four synchronous entries by watermark setting names
 * (image, alignment, size and inset) and sets the init call. It adds no main-thread or
 * worker-thread entries. Each public entry point forwards to one private helper that casts the
 * target to RoxWatermarkOperation. Alignment and inset changes both lead to invalidatePosition,
 * while the image source and image size have their own invalidation calls.
 */
package ly.img.android.pesdk.backend.operator.rox;

import calls.CallsProvider;
import app.editor.events.EditorShowEventCall;
import app.editor.events.VideoTrimEventCall;
import events.Listener;
import loading.LoadInitCall;
import eventcalls.MinTimeCall;
import eventcalls.ImageEventCall;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

public class $RoxWatermarkOperation_EventAccessor implements CallsProvider {
  private static final TreeMap<String, Call> synchronyCalls = new TreeMap<String, Call>();

  private static final TreeMap<String, Call> mainThreadCalls = new TreeMap<String, Call>();

  private static final TreeMap<String, Call> workerThreadCalls = new TreeMap<String, Call>();

  private static Call initCall;

  static {
    // Four distinct keys, so no put overwrites another; the TreeMap returns them in sorted key
    // order, not in the order they are put.
    synchronyCalls.put("WatermarkSettings.IMAGE", new ImageEventCall(5));
    synchronyCalls.put("WatermarkSettings.ALIGNMENT", new MinTimeCall(6));
    synchronyCalls.put("WatermarkSettings.SIZE", new EditorShowEventCall(5));
    synchronyCalls.put("WatermarkSettings.INSET", new VideoTrimEventCall(4));
    // Set once here and returned as-is by getInitCall.
    initCall = new LoadInitCall(4);
  }

  /**
   * Forwards to lambdaInvalidateImageSize, which calls invalidateImageSize on the operation.
   */
  public static void invalidateImageSize2(Listener $this$onState, Object probablyRxOrSth,
      boolean flag) {
    lambdaInvalidateImageSize($this$onState, probablyRxOrSth, flag);
  }

  public static void onEmptyWatermarkEvent(Listener $this$onState,
      Object probablyRxOrSth, boolean flag) {
    lambdaEmptyWatermarkEvent($this$onState, probablyRxOrSth, flag);
  }

  /**
   * Shares its effect with invalidatePositionOnAlignment: both end in invalidatePosition.
   */
  public static void invalidatePositionOnInset(Listener $this$onState,
      Object probablyRxOrSth, boolean flag) {
    lambdaInvalidatePositionOnInset($this$onState, probablyRxOrSth, flag);
  }

  /**
   * Forwards to lambdaInvalidateImageSource, which calls invalidateImageSource on the operation.
   */
  public static void invalidateImageSource2(Listener $this$onState, Object probablyRxOrSth,
      boolean flag) {
    lambdaInvalidateImageSource($this$onState, probablyRxOrSth, flag);
  }

  public static void invalidatePositionOnAlignment(Listener $this$onState,
      Object probablyRxOrSth, boolean flag) {
    lambdaInvalidatePositionOnAlignment($this$onState, probablyRxOrSth, flag);
  }

  /**
   * Same call as lambdaInvalidatePositionOnInset, so alignment and inset changes have the same
   * effect on the operation.
   */
  private static void lambdaInvalidatePositionOnAlignment(final Listener $this$onState,
      Object probablyRxOrSth, boolean flag) {
    ((RoxWatermarkOperation) probablyRxOrSth).invalidatePosition();
  }

  private static void lambdaInvalidateImageSource(final Listener $this$onState,
      Object probablyRxOrSth, boolean flag) {
    ((RoxWatermarkOperation) probablyRxOrSth).invalidateImageSource();
  }

  private static void lambdaInvalidatePositionOnInset(final Listener $this$onState,
      Object probablyRxOrSth, boolean flag) {
    ((RoxWatermarkOperation) probablyRxOrSth).invalidatePosition();
  }

  /**
   * Stores the cast in a local first; the result is the same as a direct call on the cast
   * expression.
   */
  private static void lambdaInvalidateImageSize(final Listener $this$onState,
      Object probablyRxOrSth, boolean flag) {
    final RoxWatermarkOperation probably = (RoxWatermarkOperation) probablyRxOrSth;
    probably.invalidateImageSize();
  }

  private static void lambdaEmptyWatermarkEvent(final Listener $this$onState,
      Object probablyRxOrSth, boolean flag) {
    final RoxWatermarkOperation probably = (RoxWatermarkOperation) probablyRxOrSth;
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
