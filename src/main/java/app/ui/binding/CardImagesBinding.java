/*
 * Wraps a card layout, rooted at a MaterialCardView, and its four ImageView children in one object
 * of typed fields. Both inflate overloads build the view tree and pass its root to bind. bind
 * looks each image up by id in a fixed order and fails with a NullPointerException naming the
 * first id not found, so no binding is ever built with an image missing.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;

public final class CardImagesBinding implements ViewBinding {
  @NonNull public final MaterialCardView rootView;

  @NonNull public final ImageView imageOne;

  @NonNull public final ImageView imageTwo;

  @NonNull public final ImageView imageThree;

  @NonNull public final ImageView imageFour;

  public CardImagesBinding(@NonNull MaterialCardView rootView, @NonNull ImageView imageOne,
      @NonNull ImageView imageTwo, @NonNull ImageView imageThree, @NonNull ImageView imageFour) {
    this.rootView = rootView;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.imageFour = imageFour;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static CardImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardImagesBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here and attaching is done by hand, so attachToParent
    // may be true only with a non-null parent, since addView is then called on it.
    View root = inflater.inflate(2131558560, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardImagesBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // A break leaves id on the first lookup that returned null. For example, if only imageThree's
    // id is absent, imageOne and imageTwo pass and the error names imageThree's resource.
    missingId: {
      id = 2131362285;
      ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = 2131362309;
      ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = 2131362310;
      ImageView imageThree = ViewBindings.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      id = 2131362311;
      ImageView imageFour = ViewBindings.findChildViewById(rootView, id);
      if (imageFour == null) {
        break missingId;
      }

      return new CardImagesBinding((MaterialCardView) rootView, imageOne, imageTwo, imageThree,
          imageFour);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
