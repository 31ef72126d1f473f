/*
 * Turns a numeric sticker tool id into an option with a title string and icon from two matching
 * lookup tables, always shown with the option row layout. Supported ids are 0 through 14 and 16,
 * with 15 absent. Only ids 10 to 13 are selectable, and thumbnails are static for every instance
 * except StickerColorOption.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.R;

public class StickerOption extends OptionItem {
  public static final Creator<StickerOption> CREATOR = new Creator<StickerOption>() {
    public StickerOption createFromParcel(Parcel in) {
      return new StickerOption(in);
    }

    public StickerOption[] newArray(int size) {
      return new StickerOption[size];
    }
  };

  public StickerOption(int id) {
    // An id missing from either lookup table throws RuntimeException at construction.
    super(id, getTitleResId(id), ImageSource.create(getIconResId(id)));
  }

  public StickerOption(Parcel in) {
    super(in);
  }

  /**
   * Both tables list the same ids and Java evaluates the title argument first, so an unsupported
   * id such as 15 always fails here, with a message naming it: Option not supported id:15.
   */
  private static int getTitleResId(int id) {
    switch (id) {
      case 0:
        return R.string.imgly_sticker_option_add;
      case 1:
      // Ids 1 and 2 fall through to the same color title; the icon table pairs them the same way.
      case 2:
        return R.string.imgly_sticker_option_color;
      case 3:
        return R.string.imgly_sticker_option_flip_h;
      case 4:
        return R.string.imgly_sticker_option_flip_v;
      case 5:
        return R.string.imgly_sticker_option_variant;
      case 6:
        return R.string.imgly_sticker_option_to_front;
      case 7:
        return R.string.imgly_sticker_option_delete;
      case 8:
        return R.string.imgly_option_redo;
      case 9:
        return R.string.imgly_option_undo;
      case 10:
        return R.string.imgly_sticker_option_contrast;
      case 11:
        return R.string.imgly_sticker_option_saturation;
      case 12:
        return R.string.imgly_sticker_option_brightness;
      case 13:
        return R.string.imgly_sticker_option_opacity;
      case 14:
        return R.string.imgly_sticker_option_replace;
      case 16:
        return R.string.imgly_sticker_option_duration;
      default:
        throw new RuntimeException("Option not supported id:" + id);
    }
  }

  private static int getIconResId(int id) {
    switch (id) {
      case 0:
        return R.drawable.imgly_icon_option_add;
      case 1:
      case 2:
        return R.drawable.imgly_icon_option_color;
      case 3:
        return R.drawable.imgly_icon_option_flip_h;
      case 4:
        return R.drawable.imgly_icon_option_flip_v;
      case 5:
        return R.drawable.imgly_icon_option_variant;
      case 6:
        return R.drawable.imgly_icon_option;
      case 7:
        return R.drawable.imgly_icon_delete;
      case 8:
        return R.drawable.imgly_icon_tool_redo;
      case 9:
        return R.drawable.imgly_icon_tool_undo;
      case 10:
        return R.drawable.imgly_icon_option_contrast;
      case 11:
        return R.drawable.imgly_icon_option_saturation;
      case 12:
        return R.drawable.imgly_icon_option_brightness;
      case 13:
        return R.drawable.imgly_icon_option_opacity;
      case 14:
        return R.drawable.imgly_icon_option_replace;
      case 16:
        return R.drawable.imgly_icon_option_duration;
      default:
        throw new RuntimeException("Option not supported");
    }
  }

  /**
   * Non-final so subclasses can override it, as StickerColorOption does.
   */
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean hasStaticThumbnail() {
    // Checked by type here rather than overridden in StickerColorOption, whose thumbnail is
    // generated from its color index.
    return !(this instanceof StickerColorOption);
  }

  @Override
  public final int getLayout() {
    return R.layout.imgly_list_item_option;
  }

  @Override
  public final boolean isSelectable() {
    // Selectable only for ids 10 to 13; for example, id 7 returns false and id 12 returns true.
    return optionId == 12
        || optionId == 10
        || optionId == 11
        || optionId == 13;
  }
}
