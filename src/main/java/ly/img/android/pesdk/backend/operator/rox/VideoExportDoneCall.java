/*
 * Adapts the ObjectCall interface so that a scheduled export-done passes its listener and target
 * straight into videoExportDone.
 */
package ly.img.android.pesdk.backend.operator.rox;

import calls.ObjectCalls;
import events.Listener;

public final class VideoExportDoneCall implements ObjectCalls.ObjectCall {
  @Override
  public final void handle(final Listener l, final Object probablyRxOrSth) {
    $RoxVideoCompositionOperation_EventAccessor
        .videoExportDone(l, probablyRxOrSth);
  }
}
