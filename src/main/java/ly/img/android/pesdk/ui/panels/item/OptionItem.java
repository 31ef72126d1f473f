/*
 * Base for option rows identified by an integer optionId rather than a string identifier, carrying
 * title and image through AbstractItem. writeToParcel appends the id after the superclass data and
 * the Parcel constructor reads it back in that same order. Subclasses override layout,
 * selectability and thumbnail behaviour.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;

import androidx.annotation.NonNull;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.viewholder.DefaultViewHolder;

public class OptionItem extends AbstractItem {

  public static final Creator<OptionItem> CREATOR = new Creator<OptionItem>() {
    public OptionItem createFromParcel(Parcel in) {
      return new OptionItem(in);
    }

    public OptionItem[] newArray(int size) {
      return new OptionItem[size];
    }
  };
  /**
   * Public and mutable; -1 marks an item made with the no-argument constructor.
   */
  public int optionId;

  public OptionItem(int id, int title, ImageSource image) {
    super(title, image);
    optionId = id;
  }

  public OptionItem(int id, int title) {
    super(title);
    optionId = id;
  }

  public OptionItem(String identifier, ImageSource image) {
    // optionId is not set here, so it keeps Java's default of 0, unlike the -1 of the no-argument
    // constructor.
    super(identifier, image);
  }

  public OptionItem() {
    optionId = -1;
  }

  public OptionItem(Parcel in) {
    super(in);
    optionId = in.readInt();
  }

  public final int getOptionId() {
    return optionId;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(optionId);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_list_item_option;
  }

  @Override
  public @NonNull Class<? extends DataSourceListAdapter.DataSourceViewHolder> getViewHolderClass() {
    return DefaultViewHolder.class;
  }

  @Override
  public boolean equals(Object obj) {
    // Identity only: two instances with the same optionId and title are still unequal.
    return obj == this;
  }

  @Override
  public boolean isSelectable() {
    // ObviLixColorOptionItem and its subclasses are excluded by type instead of by their own
    // override.
    return !(this instanceof ObviLixColorOptionItem);
  }
}
