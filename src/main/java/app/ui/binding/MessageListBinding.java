/*
 * Binds a layout rooted in a ConstraintLayout to an object holding a MessagePlaceHolderView, a
 * ComposeView and a RecyclerView. Both inflate overloads inflate the layout resource and pass its
 * root to bind, which looks up the three children in a fixed order. bind either returns an
 * instance with every field set or throws naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import us.calrivo.view.message.placeholder.MessagePlaceHolderView;

public final class MessageListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MessagePlaceHolderView placeholder;

  @NonNull
  public final ComposeView composeView;

  /**
   * Receives the constructor's recycler argument, so the field and parameter names differ.
   */
  @NonNull
  public final RecyclerView list;

  public MessageListBinding(@NonNull ConstraintLayout rootView,
      @NonNull MessagePlaceHolderView placeholder, @NonNull ComposeView composeView,
      @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.placeholder = placeholder;
    this.composeView = composeView;
    this.list = recycler;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageListBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching while parent still supplies layout params;
    // the explicit addView below does the attaching.
    View root = inflater.inflate(2131558461, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // A failed lookup breaks out of this block past the return, leaving id at the id that failed.
    missingId: {
      id = 2131362170;
      MessagePlaceHolderView placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = 2131362348;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = 2131362382;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The root is cast unchecked, so a root that is not a ConstraintLayout raises
      // ClassCastException here after all three lookups succeed.
      return new MessageListBinding((ConstraintLayout) rootView, placeholder, composeView,
          recycler);
    }
    // The message names the first missing id; a layout lacking both the placeholder and the list
    // reports the placeholder's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
