/*
 * Builds list rows for text design presets from an identifier, a title resource and a preview
 * ImageSource, using the text design row layout. Parcel support goes through AbstractIdItem alone,
 * as this class declares no fields of its own to write or read.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;

import androidx.annotation.NonNull;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.viewholder.ObviLixViewHolder;

/**
 * Identifier-based text design entry, always selectable and shown through ObviLixViewHolder.
 */
public class ObviLixItem extends AbstractIdItem {
  /**
   * Rebuilds items through the Parcel constructor; newArray lets Android allocate typed arrays
   * when unparceling a list of them.
   */
  public static final Creator<ObviLixItem> CREATOR = new Creator<ObviLixItem>() {
    public ObviLixItem createFromParcel(Parcel in) {
      return new ObviLixItem(in);
    }

    public ObviLixItem[] newArray(int size) {
      return new ObviLixItem[size];
    }
  };

  public ObviLixItem(String identifier, int titleResId,
                        ImageSource imageSource) {
    super(identifier, titleResId, imageSource);
  }

  public ObviLixItem(Parcel in) {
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
    return R.layout.imgly_list_item_text_design;
  }

  @Override
  public final @NonNull Class<? extends DataSourceListAdapter.DataSourceViewHolder> getViewHolderClass() {
    return ObviLixViewHolder.class;
  }
}
