/*
 * A generic option entry built from an id, title and icon that is never selectable, leaving layout
 * and view holder to OptionItem's defaults: the option row and DefaultViewHolder.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;

import ly.img.android.pesdk.backend.decoder.ImageSource;

public class ObviLixOption extends OptionItem {
  public static final Creator<ObviLixOption> CREATOR = new Creator<ObviLixOption>() {
    public ObviLixOption createFromParcel(Parcel in) {
      return new ObviLixOption(in);
    }

    public ObviLixOption[] newArray(int size) {
      return new ObviLixOption[size];
    }
  };

  public ObviLixOption(int id, int title, ImageSource image) {
    super(id, title, image);
  }

  public ObviLixOption(Parcel in) {
    super(in);
  }

  public final int describeContents() {
    return 0;
  }

  @Override
  public final boolean isSelectable() {
    return false;
  }
}
