/*
 * A quick option fixed to id 0 whose thumbnail switches between two icons according to the public
 * inverted flag. hasStaticThumbnail returns false, marking the thumbnail as computed from current
 * state rather than fixed.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.graphics.Bitmap;
import android.os.Parcel;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.R;

public class ObviLixInvertOption extends ObviLixQuickOption {
  public final ImageSource invertedSource = ImageSource.create(R.drawable.imgly_icon_option_inverted);
  public final ImageSource normalSource = ImageSource.create(R.drawable.imgly_icon_option_invert);
  /**
   * Not written to or read from the Parcel here, so an instance restored through CREATOR starts
   * with false.
   */
  public boolean inverted = false;

  public ObviLixInvertOption() {
    super(0);
  }

  public ObviLixInvertOption(Parcel in) {
    super(in);
  }

  public static final Creator<ObviLixInvertOption> CREATOR = new Creator<ObviLixInvertOption>() {
    public ObviLixInvertOption createFromParcel(Parcel in) {
      return new ObviLixInvertOption(in);
    }

    public ObviLixInvertOption[] newArray(int size) {
      return new ObviLixInvertOption[size];
    }
  };

  public final int describeContents() {
    return 0;
  }

  @Override
  public final boolean hasStaticThumbnail() {
    return false;
  }

  @Override
  public final Bitmap getThumbnailBitmap() {
    return getThumbnailBitmap(0);
  }

  @Override
  public final Bitmap getThumbnailBitmap(int screenDensity) {
    // screenDensity is ignored; the choice depends only on inverted, so true yields the inverted
    // icon's bitmap and false the normal one.
    return (inverted ? invertedSource : normalSource).getBitmap();
  }
}
