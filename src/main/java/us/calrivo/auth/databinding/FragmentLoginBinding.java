/*
 * Gives the login fragment typed access to the views of its layout. inflate builds the view tree
 * from fragment_login and passes it to bind, which finds each required child by id and throws at
 * once if one is absent. The resulting object keeps the root LinearLayout and the three child
 * views for the fragment to use.
 */
package us.calrivo.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import us.calrivo.R;

/**
 * Holds the views of fragment_login: the cancel button, the support button and the licence text.
 */
public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final ImageView imageSupport;

  @NonNull
  public final TextView licenceAgreementBodyTextView;

  private FragmentLoginBinding(@NonNull LinearLayout rootView, @NonNull ImageView cancelButton,
      @NonNull ImageView imageSupport, @NonNull TextView licenceAgreementBodyTextView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.imageSupport = imageSupport;
    this.licenceAgreementBodyTextView = licenceAgreementBodyTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated with attachToParent set to false and added afterwards, so parent may be
    // null only when attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so after a break it names the view that was not
    // found, and the exception message reports that view's resource name.
    int id;
    // The first missing view breaks out of this labelled block, so the constructor runs only when
    // all three views exist.
    missingId: {
      id = R.id.cancelButton;
      ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.imageSupport;
      ImageView imageSupport = ViewBindings.findChildViewById(rootView, id);
      if (imageSupport == null) {
        break missingId;
      }

      id = R.id.licenceAgreementBodyTextView;
      TextView licenceAgreementBodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (licenceAgreementBodyTextView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new FragmentLoginBinding((LinearLayout) rootView, cancelButton, imageSupport,
          licenceAgreementBodyTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
