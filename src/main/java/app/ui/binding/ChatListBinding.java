/*
 * Binds a list screen whose root is a SwipeRefreshLayout holding a RecyclerView, a ComposeView and
 * a MessagePlaceHolderView. Inflation passes the new root to bind, which checks four ids below the
 * root in order. It either builds the binding or throws a NullPointerException naming the first id
 * it could not find. The root serves as both rootView and swipeRefresh.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import us.calrivo.view.message.placeholder.MessagePlaceHolderView;
import androidx.viewbinding.ViewBinding;

public final class ChatListBinding implements ViewBinding {
  @NonNull public final SwipeRefreshLayout rootView;

  @NonNull public final SwipeRefreshLayout swipeRefresh;

  @NonNull public final RecyclerView recyclerView;

  @NonNull public final ComposeView composeView;

  @NonNull public final MessagePlaceHolderView placeholderView;

  public ChatListBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull RecyclerView recyclerView,
      @NonNull ComposeView composeView, @NonNull MessagePlaceHolderView placeholderView) {
    this.rootView = rootView;
    this.swipeRefresh = swipeRefresh;
    this.recyclerView = recyclerView;
    this.composeView = composeView;
    this.placeholderView = placeholderView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatListBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached, with the parent used only for layout params; addView below needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(2131558479, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = 2131362069;
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The refresh layout is the root itself, taken by cast, because findChildViewById searches
      // only below the view it is given and could never return the root. A root of another type
      // throws ClassCastException.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      id = 2131362346;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131362743;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = 2131362744;
      MessagePlaceHolderView placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      return new ChatListBinding((SwipeRefreshLayout) rootView, swipeRefresh, recyclerView,
          composeView, placeholderView);
    }
    // The id left by the break becomes a readable resource name through getResources. For example,
    // a layout without the composeView id passes the first two lookups and fails here naming that
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
