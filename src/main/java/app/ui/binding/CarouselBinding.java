/*
 * Wraps the carousel layout's view tree in an object whose final fields hold its root
 * ConstraintLayout, two MaterialButtons, a CircleIndicator2 and a RecyclerView. Both inflate
 * overloads inflate the layout resource and hand its root to bind, so every path to an instance
 * goes through bind's lookups. bind resolves each child by id in a fixed order and either returns
 * a fully populated instance or throws, so a returned instance has no null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import me.relex.circleindicator.CircleIndicator2;

public final class CarouselBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final CircleIndicator2 indicator;

  @NonNull
  public final RecyclerView recycler;

  public CarouselBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton primaryButton,
      @NonNull MaterialButton secondaryButton, @NonNull CircleIndicator2 indicator,
      @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.indicator = indicator;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static CarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarouselBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Supplying parent while passing false lets the inflater give the root the parent's layout
    // params without attaching it; attachment happens below, so attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(2131558478, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarouselBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // A failed lookup breaks out of this labeled block and skips the return, with id still holding
    // the id just tried; a layout missing both buttons reports only the first button's id.
    missingId: {
      id = 2131361988;
      MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = 2131361992;
      MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = 2131362042;
      CircleIndicator2 indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = 2131362451;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The root is cast unchecked, so a root of another view type raises ClassCastException here.
      return new CarouselBinding((ConstraintLayout) rootView, primaryButton, secondaryButton,
          indicator, recycler);
    }
    // getResourceName turns the numeric id into its package-qualified resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
