/*
 * An unselectable entry using the sticker-add layout and DefaultViewHolder. Its sole constructor
 * takes a Parcel, so it is only ever built from one, and it reads nothing beyond what
 * AbstractIdItem stores.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;

import androidx.annotation.NonNull;

import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.viewholder.DefaultViewHolder;

public class PersonalStickerAddItem extends AbstractIdItem {

  /**
   * Unlike the other items here it has no describeContents override, so that method comes from a
   * superclass.
   */
  public static final Creator<PersonalStickerAddItem> CREATOR = new Creator<PersonalStickerAddItem>() {
    @Override
    public PersonalStickerAddItem createFromParcel(Parcel in) {
      return new PersonalStickerAddItem(in);
    }

    @Override
    public PersonalStickerAddItem[] newArray(int size) {
      return new PersonalStickerAddItem[size];
    }
  };

  public PersonalStickerAddItem(Parcel in) {
    super(in);
  }

  @Override
  public final boolean isSelectable() {
    return false;
  }

  @Override
  public final int getLayout() {
    return R.layout.imgly_list_item_sticker_add;
  }

  @Override
  public final @NonNull Class<? extends DataSourceListAdapter.DataSourceViewHolder> getViewHolderClass() {
    return DefaultViewHolder.class;
  }
}
