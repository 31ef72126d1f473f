package ly.img.android.pesdk.backend.operator.rox;

import calls.ScreenState;
import listener.Listener;

/**
 * Stateless action run by the delayed schedule in the video composition accessor; it forwards to
 * videoExportDone.
 */
public final class VideoExportDoneCall implements ScreenState.Action {
  @Override
  public final void invoke(final Listener l, final Object probablyRxOrSth) {
    $RoxVideoCompositionOperation_EventAccessor
        .videoExportDone(l, probablyRxOrSth);
  }
}
