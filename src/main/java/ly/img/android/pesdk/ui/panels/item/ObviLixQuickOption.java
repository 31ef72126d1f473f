package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * Quick-access text design option. Its title and icon come from id tables.
 */
public class ObviLixQuickOption extends OptionItem {
  public static final Creator<ObviLixQuickOption> CREATOR = new Creator<ObviLixQuickOption>() {
    public ObviLixQuickOption createFromParcel(Parcel in) {
      return new ObviLixQuickOption(in);
    }

    public ObviLixQuickOption[] newArray(int size) {
      return new ObviLixQuickOption[size];
    }
  };

  public ObviLixQuickOption(int id) {
    // Ids outside 0 to 5 throw through getTitleResId. The icon lookup has a fallback and never
    // throws.
    super(id, getTitleResId(id), ImageSource.create(getIconResId(id)));
  }

  public ObviLixQuickOption(Parcel in) {
    super(in);
  }

  private static int getTitleResId(int id) {
    switch (id) {
      case 0:
        return 2131952659;
      case 1:
        return 2131952653;
      case 2:
        return 2131952655;
      case 3:
        return 2131952454;
      case 4:
        return 2131952453;
      case 5:
        return 2131952652;
      default:
        throw new RuntimeException();
    }
  }

  private static int getIconResId(int id) {
    switch (id) {
      case 0:
        return 2131231300;
      case 2:
        return 2131231176;
      case 5:
        return 2131231164;
      default:
        // Ids 1, 3 and 4 and any unknown id share this icon.
        return 2131231345;
    }
  }

  public int describeContents() {
    return 0;
  }

  @Override
  public final int getLayout() {
    return 2131558504;
  }
}
