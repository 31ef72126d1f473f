/*
 * Maps the action panel's layout onto typed fields. inflate builds it unattached, or bind is given
 * an existing root, such as the included panel that FragmentChallengeBinding finds. bind finds the
 * payment compose view and the action button by id and fails with a NullPointerException naming
 * the first absent one.
 */
package us.calrivo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import us.calrivo.R;

/**
 * Holds the views of view_challenge_action_panel: the payment widget and the challenge's action
 * button under it.
 */
public final class ViewChallengeActionPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposeView paymentView;

  @NonNull
  public final MaterialButton actionButton;

  private ViewChallengeActionPanelBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView paymentView, @NonNull MaterialButton actionButton) {
    this.rootView = rootView;
    this.paymentView = paymentView;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChallengeActionPanelBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so root stays the panel's own root. The view is added by hand when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_challenge_action_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChallengeActionPanelBinding bind(@NonNull View rootView) {
    int id;
    // paymentView is checked first, so if both views are missing the message names paymentView.
    missingId: {
      id = R.id.paymentView;
      ComposeView paymentView = ViewBindings.findChildViewById(rootView, id);
      if (paymentView == null) {
        break missingId;
      }

      id = R.id.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // The given root must be a LinearLayout. An included panel with another root type throws
      // ClassCastException here.
      return new ViewChallengeActionPanelBinding((LinearLayout) rootView, paymentView,
          actionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
