/*
 * A fixed-layout option row for the frame tool that always reports a static thumbnail and can be
 * rebuilt from a Parcel.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.R;

public class FrameOption extends OptionItem {
  public static final Creator<FrameOption> CREATOR = new Creator<FrameOption>() {
    public FrameOption createFromParcel(Parcel in) {
      return new FrameOption(in);
    }

    public FrameOption[] newArray(int size) {
      return new FrameOption[size];
    }
  };

  public FrameOption(int id, int title, ImageSource image) {
    super(id, title, image);
  }

  public FrameOption(Parcel in) {
    super(in);
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final boolean isSelectable() {
    // Only option ids 3 and 4 count as selectable; any other id, for example 0 or 5, returns
    // false.
    return optionId == 4 || optionId == 3;
  }

  @Override
  public final boolean hasStaticThumbnail() {
    return true;
  }

  @Override
  public final int getLayout() {
    return R.layout.imgly_list_item_option;
  }
}
