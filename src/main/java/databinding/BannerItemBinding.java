/*
 * Binds the banner_item layout's views to typed fields. inflate creates the view tree and hands it
 * to bind. bind looks up each child by id and builds the binding only when all three are found.
 * getRoot returns the FrameLayout that bind received.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import us.calrivo.R;

/**
 * Binding of res/layout/banner_item.xml, one banner of the discover screen: its coloured
 * container with the banner image and title.
 */
public final class BannerItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout containerBanner;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView textTitle;

  private BannerItemBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout containerBanner,
      @NonNull ImageView image, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.containerBanner = containerBanner;
    this.image = image;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated unattached, with layout params taken from parent, and is added only
    // when attachToParent asks. parent must therefore be non-null in that case.
    View root = inflater.inflate(R.layout.banner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of the labelled block while id still holds the view it was
    // searching for. The single throw below therefore reports the first missing view.
    missingId: {
      id = R.id.containerBanner;
      LinearLayout containerBanner = ViewBindings.findChildViewById(rootView, id);
      if (containerBanner == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new BannerItemBinding((FrameLayout) rootView, containerBanner, image, textTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
