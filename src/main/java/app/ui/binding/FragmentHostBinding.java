/*
 * Binds the fragment_host layout, rooted in a ConstraintLayout, to an object exposing a
 * FragmentContainerView and a ComposeView. inflate inflates R.layout.fragment_host and passes the
 * root to bind. bind requires R.id.fragmentContainer, R.id.hostContainer and R.id.tabBarView in
 * that order, and it throws naming the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import us.calrivo.R;

public final class FragmentHostBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the view found at R.id.fragmentContainer.
   */
  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * Holds the view found at R.id.tabBarView.
   */
  @NonNull
  public final ComposeView composeView;

  public FragmentHostBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHostBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the explicit addView below, which needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHostBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // A null lookup breaks past the return with id still set to the failing id for the message.
    missingId: {
      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The cast happens after the first lookup, so a missing fragmentContainer is reported as a
      // NullPointerException before a wrong root type can raise ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.hostContainer;
      FragmentContainerView secondContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondContainer == null) {
        break missingId;
      }

      id = R.id.tabBarView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      return new FragmentHostBinding(root, fragmentContainer, composeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
