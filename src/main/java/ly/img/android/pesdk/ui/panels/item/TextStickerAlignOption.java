/*
 * A text sticker option whose thumbnail is one of several images chosen by the current Paint.Align
 * value. Its extra state is written after the TextStickerOption data: the align ordinal, with -1
 * for null, then the typed image array.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Parcel;

import ly.img.android.pesdk.backend.decoder.ImageSource;

public class TextStickerAlignOption extends TextStickerOption {

  public static final Creator<TextStickerAlignOption> CREATOR = new Creator<TextStickerAlignOption>() {
    public TextStickerAlignOption createFromParcel(Parcel in) {
      // The Parcel constructor reads only the superclass data, so align and alignImages are read
      // here afterwards in the order writeToParcel wrote them; the Parcel constructor alone leaves
      // both null.
      TextStickerAlignOption option = new TextStickerAlignOption(in);
      int ordinal = in.readInt();
      option.align = ordinal == -1 ? null : Paint.Align.values()[ordinal];
      option.alignImages = in.createTypedArray(ImageSource.CREATOR);
      return option;
    }

    public TextStickerAlignOption[] newArray(int size) {
      return new TextStickerAlignOption[size];
    }
  };

  public Paint.Align align;
  public ImageSource[] alignImages;

  public TextStickerAlignOption(int id) {
    super(id);
  }

  public TextStickerAlignOption(Parcel in) {
    super(in);
  }

  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(align == null ? -1 : align.ordinal());
    dest.writeTypedArray(alignImages, flags);
  }

  @Override
  public final Bitmap getThumbnailBitmap(int screenDensity) {
    // Indexed by enum ordinal, so entry 0 pairs with LEFT, 1 with CENTER and 2 with RIGHT.
    return alignImages[align.ordinal()].getBitmap();
  }
}
