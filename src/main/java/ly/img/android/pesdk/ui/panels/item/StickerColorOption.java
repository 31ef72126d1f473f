/*
 * A sticker option whose thumbnail is drawn on demand by filling a template texture with the
 * current color index, so StickerOption's hasStaticThumbnail reports false for it. The fill source
 * and color index are parceled after the StickerOption data, fill source first, and the Parcel
 * constructor reads them in that same order.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.graphics.Bitmap;
import android.os.Parcel;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.utils.ColorFillSource;

public class StickerColorOption extends StickerOption {
  public static final Creator<StickerColorOption> CREATOR = new Creator<StickerColorOption>() {
    public StickerColorOption createFromParcel(Parcel in) {
      return new StickerColorOption(in);
    }

    public StickerColorOption[] newArray(int size) {
      return new StickerColorOption[size];
    }
  };
  public final ColorFillSource fillSource;
  public int colorIndex = 0;

  public StickerColorOption(int id) {
    // The id still goes through StickerOption's tables, so only its supported ids work; 1 and 2
    // both give the color title and icon.
    super(id);
    fillSource = new ColorFillSource(
        ImageSource.create(R.drawable.imgly_texture_design_texture_thumb_clear),
        ImageSource.create(R.drawable.imgly_texture_design_texture_thumb_fill)
    );
  }

  public StickerColorOption(Parcel in) {
    super(in);
    fillSource = in.readParcelable(ColorFillSource.class.getClassLoader());
    colorIndex = in.readInt();
  }

  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeParcelable(fillSource, flags);
    dest.writeInt(colorIndex);
  }

  @Override
  public final Bitmap getThumbnailBitmap() {
    return getThumbnailBitmap(1);
  }

  @Override
  public final Bitmap getThumbnailBitmap(int screenDensity) {
    return fillSource.getFilledBitmap(colorIndex);
  }
}
