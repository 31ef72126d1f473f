/*
 * Groups image stickers under one category entry, keyed by identifier and shown with the category
 * row layout. The sticker list is written after the superclass fields and read back in that order
 * with ImageStickerItem's class loader, so the entries are rebuilt as that type. Equality is by
 * identifier and sticker contents rather than by identity.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.utils.DataSourceArrayList;

public class StickerCategoryItem extends AbstractIdItem {
  @NonNull
  public final DataSourceArrayList<ImageStickerItem> stickers;

  public static final Creator<StickerCategoryItem> CREATOR = new Creator<StickerCategoryItem>() {
    public StickerCategoryItem createFromParcel(Parcel in) {
      return new StickerCategoryItem(in);
    }

    public StickerCategoryItem[] newArray(int size) {
      return new StickerCategoryItem[size];
    }
  };

  public StickerCategoryItem(String identifier, int title,
                             ImageSource thumbnailSource,
                             @NonNull ArrayList<ImageStickerItem> stickers) {
    super(identifier, title, thumbnailSource);
    this.stickers = new DataSourceArrayList<>();
    // The passed ArrayList is handed to setItems on a fresh DataSourceArrayList rather than stored
    // as the field itself.
    this.stickers.setItems(stickers);
  }

  public StickerCategoryItem(Parcel in) {
    super(in);
    stickers = DataSourceArrayList.readFromParcel(in, ImageStickerItem.class.getClassLoader());
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeList(stickers);
  }

  @Override
  public final boolean isSelectable() {
    return true;
  }

  @Override
  public final int getLayout() {
    return R.layout.imgly_list_item_sticker_category;
  }

  @Override
  public final boolean equals(Object obj) {
    return obj instanceof StickerCategoryItem
        && identifier.equals(((StickerCategoryItem) obj).identifier)
        && stickers.equals((((StickerCategoryItem) obj).stickers));
  }

  @Override
  public final int hashCode() {
    // Uses stickers alone, which equals also compares, so two categories that differ only in
    // identifier can share a hash while being unequal.
    return stickers.hashCode();
  }
}
