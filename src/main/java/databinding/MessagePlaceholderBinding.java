/*
 * Gives typed access to the six child views of the message_placeholder layout. inflate builds the
 * tree and passes it to bind. bind searches the root for each id in a fixed order and constructs
 * the binding only after all six are found; otherwise it throws, naming the first absent view.
 * getRoot hands back the LinearLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import us.calrivo.R;

/**
 * Binding of res/layout/message_placeholder.xml, the content of MessagePlaceHolderView: a back
 * button, title and description texts, two action buttons and a Compose slot.
 */
public final class MessagePlaceholderBinding implements ViewBinding {
  /**
   * Callers reach the root only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull public final ImageView backButton;

  @NonNull public final TextView textTitle;

  @NonNull public final TextView textDescription;

  @NonNull public final MaterialButton buttonAction;

  @NonNull public final MaterialButton buttonSecondaryAction;

  @NonNull public final ComposeView composeLayout;

  private MessagePlaceholderBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
      @NonNull TextView textTitle, @NonNull TextView textDescription,
      @NonNull MaterialButton buttonAction, @NonNull MaterialButton buttonSecondaryAction,
      @NonNull ComposeView composeLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.textTitle = textTitle;
    this.textDescription = textDescription;
    this.buttonAction = buttonAction;
    this.buttonSecondaryAction = buttonSecondaryAction;
    this.composeLayout = composeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagePlaceholderBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view while still sizing it with parent's
    // layout params. Attachment is decided by the next step.
    View root = inflater.inflate(R.layout.message_placeholder, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagePlaceholderBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup and left as it is when the lookup fails. For example, if
    // text_title is absent, the break jumps past the constructor with id still R.id.text_title, so
    // the message names that view and not back_button.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) break missingId;
      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) break missingId;
      id = R.id.text_description;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) break missingId;
      id = R.id.button_action;
      MaterialButton buttonAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) break missingId;
      id = R.id.button_secondary_action;
      MaterialButton buttonSecondaryAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonSecondaryAction == null) break missingId;
      id = R.id.compose_layout;
      ComposeView composeLayout = ViewBindings.findChildViewById(rootView, id);
      if (composeLayout == null) break missingId;
      // Only a LinearLayout root is accepted; for any other view type, the cast throws
      // ClassCastException.
      return new MessagePlaceholderBinding((LinearLayout) rootView, backButton, textTitle,
          textDescription, buttonAction, buttonSecondaryAction, composeLayout);
    }
    // The id is resolved to its resource name so the exception says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
