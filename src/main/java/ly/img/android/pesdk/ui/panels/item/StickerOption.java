package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * Sticker tool option whose title and icon are looked up from its id.
 */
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
    // An id missing from either lookup table throws RuntimeException at construction. Ids 0, 8 and
    // 9 have titles but no icon, so they also throw here.
    super(id, getTitleResId(id), ImageSource.create(getIconResId(id)));
  }

  public StickerOption(Parcel in) {
    super(in);
  }

  private static int getTitleResId(int id) {
    switch (id) {
      case 0:
        return 2131952617;
      case 1:
      // Ids 1 and 2 share one title and, below, one icon.
      case 2:
        return 2131952620;
      case 3:
        return 2131952624;
      case 4:
        return 2131952625;
      case 5:
        return 2131952630;
      case 6:
        return 2131952619;
      case 7:
        return 2131952622;
      case 8:
        return 2131952453;
      case 9:
        return 2131952454;
      case 10:
        return 2131952621;
      case 11:
        return 2131952629;
      case 12:
        return 2131952618;
      case 13:
        return 2131952626;
      case 14:
        return 2131952628;
      case 16:
        return 2131952623;
      default:
        // Every id not listed, for example 15, ends up here.
        throw new RuntimeException("Option not supported id:" + id);
    }
  }

  private static int getIconResId(int id) {
    switch (id) {
      case 1:
      case 2:
        return 2131231174;
      case 3:
        return 2131231222;
      case 4:
        return 2131231225;
      case 5:
        return 2131231327;
      case 6:
        return 2131231345;
      case 7:
        return 2131231176;
      case 10:
        return 2131231287;
      case 11:
        return 2131231290;
      case 12:
        return 2131231282;
      case 13:
        return 2131231258;
      case 14:
        return 2131231316;
      case 16:
        return 2131231281;
      default:
        throw new RuntimeException("Option not supported");
    }
  }

  public int describeContents() {
    return 0;
  }

  @Override
  public boolean hasStaticThumbnail() {
    // Color options render their thumbnail, so the static path is turned off for them.
    return !(this instanceof StickerColorOption);
  }

  @Override
  public final int getLayout() {
    return 2131558501;
  }

  @Override
  public final boolean isSelectable() {
    // Only ids 10 to 13 keep selection. Every other sticker option acts once.
    return optionId == 12
        || optionId == 10
        || optionId == 11
        || optionId == 13;
  }
}
