/*
 * A text sticker option whose thumbnail is rendered at runtime by ColorFillSource from the current
 * color index, so getThumbnailResId returns 0 and hasStaticThumbnail returns false. After the
 * TextStickerOption data it parcels colorIndex first and then the fill source, the reverse of
 * StickerColorOption, and the Parcel constructor reads them in this same order.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.graphics.Bitmap;
import android.os.Parcel;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.utils.ColorFillSource;

public class TextStickerColorOption extends TextStickerOption {
  public static final Creator<TextStickerColorOption> CREATOR = new Creator<TextStickerColorOption>() {
    public TextStickerColorOption createFromParcel(Parcel in) {
      return new TextStickerColorOption(in);
    }

    public TextStickerColorOption[] newArray(int size) {
      return new TextStickerColorOption[size];
    }
  };
  public final ColorFillSource fillSource;
  public int colorIndex = 0;

  public TextStickerColorOption(int id) {
    super(id);
    // Only options 3 and 4 get a color fill thumbnail
    if (id == 3) {
      fillSource = new ColorFillSource(
          ImageSource.create(2131231298),
          ImageSource.create(2131231299)
      );
    } else if (id == 4) {
      fillSource = new ColorFillSource(
          ImageSource.create(2131231296),
          ImageSource.create(2131231297)
      );
    } else {
      // Other ids keep no fill source; Parcel writes this null and reads it back as null.
      fillSource = null;
    }
  }

  public TextStickerColorOption(Parcel in) {
    super(in);
    colorIndex = in.readInt();
    fillSource = in.readParcelable(ColorFillSource.class.getClassLoader());
  }

  @Override
  public final int getLayout() {
    return 2131558501;
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final int getThumbnailResId() {
    return 0;
  }

  @Override
  public final Bitmap getThumbnailBitmap() {
    // Delegates with density 0, which the overload ignores.
    return getThumbnailBitmap(0);
  }

  @Override
  public final Bitmap getThumbnailBitmap(int screenDensity) {
    return fillSource.render(colorIndex);
  }

  @Override
  public final boolean hasStaticThumbnail() {
    return false;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(colorIndex);
    dest.writeParcelable(fillSource, flags);
  }
}
