/*
 * Builds quick-action options for the text design tool from a numeric id alone, looking up the
 * title string and icon in fixed tables. Ids 0 to 5 are accepted, and every entry is drawn with
 * the quick option row layout.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.R;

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
    // Both helpers are static because they run before super; the title lookup is evaluated first
    // and throws for ids outside 0 to 5, so the icon lookup is never reached then.
    super(id, getTitleResId(id), ImageSource.create(getIconResId(id)));
  }

  public ObviLixQuickOption(Parcel in) {
    super(in);
  }

  private static int getTitleResId(int id) {
    switch (id) {
      case 0:
        return R.string.imgly_text_design_option_invert;
      case 1:
        return R.string.imgly_text_design_option_to_front;
      case 2:
        return R.string.imgly_text_design_option_delete;
      case 3:
        return R.string.imgly_option_undo;
      case 4:
        return R.string.imgly_option_redo;
      case 5:
        return R.string.imgly_text_design_option_add;
      default:
        throw new RuntimeException();
    }
  }

  private static int getIconResId(int id) {
    switch (id) {
      case 0:
        return R.drawable.imgly_icon_option_invert;
      case 2:
        return R.drawable.imgly_icon_delete;
      case 5:
        return R.drawable.imgly_icon_option_add;
      default:
        // Ids 1, 3 and 4 land here and share the generic option icon.
        return R.drawable.imgly_icon_option;
    }
  }

  /**
   * Left non-final so subclasses such as ObviLixInvertOption can override it.
   */
  public int describeContents() {
    return 0;
  }

  @Override
  public final int getLayout() {
    return R.layout.imgly_list_item_quick_option;
  }
}
