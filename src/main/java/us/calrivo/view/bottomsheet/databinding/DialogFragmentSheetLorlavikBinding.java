/*
 * Binds the inflated sheet layout to typed fields. Both inflate overloads inflate without
 * attaching. The three-argument one adds the root to the parent itself when asked, then hands the
 * root to bind. bind looks up the four child views by id and builds the binding only when all of
 * them are found. Otherwise it throws with the name of the first missing id.
 */
package us.calrivo.view.bottomsheet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import us.calrivo.R;

/**
 * Holds the views of dialog_fragment_sheet_lorlavik: the compose bar, the label, the title and
 * the description.
 */
public final class DialogFragmentSheetLorlavikBinding implements ViewBinding {
  /**
   * Returned by getRoot; callers reach the root only through it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView description;

  /**
   * Private, so instances come only from bind, after each view has been found.
   */
  private DialogFragmentSheetLorlavikBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView composeView, @NonNull TextView label, @NonNull TextView title,
      @NonNull TextView description) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.label = label;
    this.title = title;
    this.description = description;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent means the layout_* attributes of the layout's root are ignored, as
   * LayoutInflater does without a root.
   */
  @NonNull
  public static DialogFragmentSheetLorlavikBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentSheetLorlavikBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false and the view is added by hand below. This way the returned View
    // is the layout's root, not the parent.
    View root = inflater.inflate(R.layout.dialog_fragment_sheet_lorlavik, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentSheetLorlavikBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the first missing view. The checks
    // run in the order composeView, label, title, description.
    missingId: {
      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new DialogFragmentSheetLorlavikBinding((LinearLayout) rootView, composeView, label,
          title, description);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
