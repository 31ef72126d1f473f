/*
 * A color entry that reuses ColorItem's data and Parcel handling but swaps in the text-design
 * color layout, still binding through ColorViewHolder. Construction takes an int color plus a
 * ColorAsset, both passed straight to ColorItem.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;

import androidx.annotation.NonNull;

import ly.img.android.pesdk.backend.model.config.ColorAsset;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.viewholder.ColorViewHolder;

public class ObviLixColorItem extends ColorItem {
  public static final Creator<ObviLixColorItem> CREATOR = new Creator<ObviLixColorItem>() {
    public ObviLixColorItem createFromParcel(Parcel in) {
      return new ObviLixColorItem(in);
    }

    public ObviLixColorItem[] newArray(int size) {
      return new ObviLixColorItem[size];
    }
  };

  public ObviLixColorItem(int colorValue, ColorAsset asset) {
    super(colorValue, asset);
  }

  /**
   * Reads only what ColorItem's Parcel constructor reads, since this class adds no fields of its
   * own.
   */
  public ObviLixColorItem(Parcel in) {
    super(in);
  }

  @Override
  public final int getLayout() {
    return R.layout.imgly_list_item_text_design_color;
  }

  @Override
  public final @NonNull Class<? extends DataSourceListAdapter.DataSourceViewHolder> getViewHolderClass() {
    return ColorViewHolder.class;
  }
}
