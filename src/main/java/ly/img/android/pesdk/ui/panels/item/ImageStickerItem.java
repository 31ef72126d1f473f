/*
 * A sticker entry keyed by identifier whose title comes from either an int or a plain string,
 * drawn with the sticker row layout. It is never selectable, and it is restored from a Parcel
 * through CREATOR and the Parcel constructor.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.R;

public class ImageStickerItem extends AbstractIdItem {
  /**
   * Android's unparceling looks this static field up by name, so it must stay public, static and
   * named CREATOR.
   */
  public static final Creator<ImageStickerItem> CREATOR = new Creator<ImageStickerItem>() {
    public ImageStickerItem createFromParcel(Parcel in) {
      return new ImageStickerItem(in);
    }

    public ImageStickerItem[] newArray(int size) {
      return new ImageStickerItem[size];
    }
  };

  public ImageStickerItem(String identifier, int title,
                          ImageSource thumbnailSource) {
    super(identifier, title, thumbnailSource);
  }

  public ImageStickerItem(String identifier, String title,
                          ImageSource thumbnailSource) {
    super(identifier, title, thumbnailSource);
  }

  public ImageStickerItem(Parcel in) {
    super(in);
  }

  public final int describeContents() {
    return 0;
  }

  @Override
  public final boolean isSelectable() {
    return false;
  }

  @Override
  public final int getLayout() {
    return R.layout.imgly_list_item_sticker;
  }
}
