/*
 * A selectable overlay entry keyed by identifier and bound by OverlayViewHolder, restorable from a
 * Parcel. Its layout choice depends on both the identifier and a static switch in
 * OverlayViewHolder.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;

import androidx.annotation.NonNull;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.viewholder.OverlayViewHolder;

public class OverlayItem extends AbstractIdItem {
  public static final Creator<OverlayItem> CREATOR = new Creator<OverlayItem>() {
    public OverlayItem createFromParcel(Parcel in) {
      return new OverlayItem(in);
    }

    public OverlayItem[] newArray(int size) {
      return new OverlayItem[size];
    }
  };

  public OverlayItem(String identifier, int titleResId, ImageSource imageSource) {
    super(identifier, titleResId, imageSource);
  }

  public OverlayItem(Parcel in) {
    super(in);
  }

  public final int describeContents() {
    return 0;
  }

  @Override
  public final boolean isSelectable() {
    return true;
  }

  @Override
  public final int getLayout() {
    // The none layout applies only when the identifier is imgly_overlay_none and
    // SHOW_PREVIEW_IMAGE_ON_NONE_OVERLAY_ITEM is true; with the flag false, even the none item
    // gets the regular overlay layout.
    if (identifier.equals("imgly_overlay_none") && OverlayViewHolder.SHOW_PREVIEW_IMAGE_ON_NONE_OVERLAY_ITEM) {
      return R.layout.imgly_list_item_overlay_none;
    }
    return R.layout.imgly_list_item_overlay;
  }

  @Override
  public final @NonNull Class<? extends DataSourceListAdapter.DataSourceViewHolder> getViewHolderClass() {
    return OverlayViewHolder.class;
  }
}
