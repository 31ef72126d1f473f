/*
 * Dispatches one editor event to a target object, choosing the action by the kind fixed at
 * construction. Each case casts instance to the type that branch expects and calls one method on
 * it. Any needed state, such as HistoryState, TransformSettings or EditorShowState, is pulled from
 * the listener. An instance of another type throws ClassCastException. The flag argument is used
 * only by kind 4, which forwards it with listener and instance to the layer-combine accessor.
 */
package app.editor.panel;

import calls.CallsProvider;
import events.Listener;
import ly.img.android.pesdk.backend.layer.TransformUILayer;
import ly.img.android.pesdk.backend.layer.base.LayerEvents;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.FrameSettings;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.operator.rox.$RoxLayerCombineOperation_EventAccessor;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.panels.AudioGalleryToolPanel;
import ly.img.android.pesdk.ui.panels.LegacyObviLixOptionToolPanel;
import ly.img.android.pesdk.ui.panels.StickerOptionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.GardeRioToolPanel;

public final class LayerEventHandler implements CallsProvider.Call {
  /**
   * Final and set only by the constructor, so one handler object always runs the same branch.
   */
  public final int kind;

  @Override
  public final void handle(Listener listener, Object instance, boolean flag) {
    // Any int outside 0 to 8, negative values included, reaches the default branch. An
    // unrecognised kind therefore starts an export on an EditorActivity instance instead of
    // throwing.
    switch (this.kind) {
      case 0:
        ((GardeRioToolPanel) instance).onMenuChanged(listener.getState(HistoryState.class));
        break;
      case 1:
        ((FrameSettings) instance).fitFrameToAspect(listener.getState(TransformSettings.class), listener.getState(AssetConfig.class));
        break;
      case 2:
        ((LayerEvents) instance).setImageRect(listener.getState(EditorShowState.class).getImageRect());
        break;
      case 3:
        ((TransformUILayer) instance).l();
        break;
      case 4:
        $RoxLayerCombineOperation_EventAccessor.invokeOnTransformationChanged(listener, instance, flag);
        break;
      case 5:
        ((AudioGalleryToolPanel) instance).onAppStop();
        break;
      case 6:
        ((LegacyObviLixOptionToolPanel) instance).onLayerOrderChange();
        break;
      case 7:
        ((StickerOptionToolPanel) instance).onLayerOrderChange();
        break;
      case 8:
        ((VideoCompositionToolPanel) instance).onMenuChanged(listener.getState(HistoryState.class));
        break;
      // Kind 9 (ProgressView, an absent class; nothing constructs this kind) is dropped.
      // Default branch: kind 9 or above assumes an EditorActivity instance.
      default:
        ((EditorActivity) instance).startExport();
    }
  }

  public LayerEventHandler(int kind) {
    this.kind = kind;
  }
}
