/*
 * Maps the personal profile settings layout onto typed fields. inflate builds the tree unattached
 * and hands its root to bind. bind finds seven children by id in field order and passes them
 * positionally to the private constructor. The first child not found stops binding with a
 * NullPointerException carrying its resource name. Callers reach the views through the public
 * final fields and the root through getRoot.
 */
package us.calrivo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import us.calrivo.R;

/**
 * Holds the views of fragment_personal_profile_settings: the toolbar, the settings rows, the
 * composed rows and the support contact.
 */
public final class FragmentPersonalProfileSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MaterialButton buttonTransactions;

  @NonNull
  public final MaterialButton buttonManageAccount;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final MaterialButton buttonAbout;

  /**
   * The view under this id must be a TextView or a subclass, since the lookup result is cast to
   * that type on assignment.
   */
  @NonNull
  public final TextView layoutContactSupport;

  @NonNull
  public final MaterialButton buttonLogout;

  /**
   * Four of the parameters are MaterialButtons, so swapping two arguments still compiles but
   * stores the wrong button in a field.
   */
  private FragmentPersonalProfileSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialToolbar toolbar, @NonNull MaterialButton buttonTransactions,
      @NonNull MaterialButton buttonManageAccount, @NonNull ComposeView composeView,
      @NonNull MaterialButton buttonAbout, @NonNull TextView layoutContactSupport,
      @NonNull MaterialButton buttonLogout) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.buttonTransactions = buttonTransactions;
    this.buttonManageAccount = buttonManageAccount;
    this.composeView = composeView;
    this.buttonAbout = buttonAbout;
    this.layoutContactSupport = layoutContactSupport;
    this.buttonLogout = buttonLogout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonalProfileSettingsBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the parent only lends layout params. The view is added by hand
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_personal_profile_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonalProfileSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching. If toolbar is missing, the block exits at once with id
    // set to R.id.toolbar, and no other view is searched.
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.buttonTransactions;
      MaterialButton buttonTransactions = ViewBindings.findChildViewById(rootView, id);
      if (buttonTransactions == null) {
        break missingId;
      }

      id = R.id.buttonManageAccount;
      MaterialButton buttonManageAccount = ViewBindings.findChildViewById(rootView, id);
      if (buttonManageAccount == null) {
        break missingId;
      }

      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.buttonAbout;
      MaterialButton buttonAbout = ViewBindings.findChildViewById(rootView, id);
      if (buttonAbout == null) {
        break missingId;
      }

      id = R.id.layoutContactSupport;
      TextView layoutContactSupport = ViewBindings.findChildViewById(rootView, id);
      if (layoutContactSupport == null) {
        break missingId;
      }

      id = R.id.buttonLogout;
      MaterialButton buttonLogout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogout == null) {
        break missingId;
      }

      // Throws ClassCastException unless the given root is a LinearLayout.
      return new FragmentPersonalProfileSettingsBinding((LinearLayout) rootView, toolbar,
          buttonTransactions, buttonManageAccount, composeView, buttonAbout, layoutContactSupport,
          buttonLogout);
    }
    // The numeric id is turned into its resource name so the exception message names the view
    // readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
