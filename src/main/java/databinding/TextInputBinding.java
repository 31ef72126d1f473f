/*
 * Maps the view_text_input layout to its edit field and message view. Both inflate overloads end
 * in bind, which finds the two children by id and throws, naming the first one absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import us.calrivo.R;

/**
 * Binding of res/layout/view_text_input.xml, the content of TextInput: a TextInputLayout holding
 * the edit field and the message line under it.
 */
public final class TextInputBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputEditText input;

  @NonNull
  public final TextView bottomMessage;

  private TextInputBinding(@NonNull TextInputLayout rootView, @NonNull TextInputEditText input,
      @NonNull TextView bottomMessage) {
    this.rootView = rootView;
    this.input = input;
    this.bottomMessage = bottomMessage;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextInputBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is left
    // detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextInputBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_text_input, parent, false);
    // The view is attached here rather than by the inflater; parent must be non-null whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextInputBinding bind(@NonNull View rootView) {
    // id is set before each lookup and kept on failure, so the exception below names whichever of
    // input or bottom_message was not found, with input checked first.
    int id = R.id.input;
    TextInputEditText input = ViewBindings.findChildViewById(rootView, id);
    if (input != null) {
      id = R.id.bottom_message;
      TextView bottomMessage = ViewBindings.findChildViewById(rootView, id);
      if (bottomMessage != null) {
        // Only a TextInputLayout root is accepted; for any other view, the cast throws
        // ClassCastException.
        return new TextInputBinding((TextInputLayout) rootView, input, bottomMessage);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
