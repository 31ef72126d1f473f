/*
 * Describes a selectable frame entry in a list, keyed by a string identifier and bound by
 * FrameViewHolder. The identifier chooses between two row layouts, so the "no frame" entry can
 * look different from real frames. The item is rebuilt from a Parcel through CREATOR and the
 * Parcel constructor.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;

import androidx.annotation.NonNull;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.viewholder.FrameViewHolder;

public class FrameItem extends AbstractIdItem {
  public static final Creator<FrameItem> CREATOR = new Creator<FrameItem>() {
    public FrameItem createFromParcel(Parcel in) {
      return new FrameItem(in);
    }

    public FrameItem[] newArray(int size) {
      return new FrameItem[size];
    }
  };

  public FrameItem(String identifier, int titleResId, ImageSource imageSource) {
    super(identifier, titleResId, imageSource);
  }

  public FrameItem(Parcel in) {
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
    // The literal comes first, so a null identifier falls through to the regular frame layout
    // instead of throwing.
    if ("imgly_frame_none".equals(identifier)) {
      return R.layout.imgly_list_item_frame_none;
    } else {
      return R.layout.imgly_list_item_frame;
    }
  }

  @Override
  public final @NonNull Class<? extends DataSourceListAdapter.DataSourceViewHolder> getViewHolderClass() {
    return FrameViewHolder.class;
  }
}
