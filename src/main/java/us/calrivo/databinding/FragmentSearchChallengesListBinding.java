/*
 * Maps a shared list layout onto typed fields for the challenge search page. inflate builds the
 * tree unattached, then bind finds the refresh container, the list, the compose view and the
 * placeholder by id. The private constructor stores them. The root is a FrameLayout, and the
 * refresh container is found below it rather than being the root.
 */
package us.calrivo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import us.calrivo.R;
import us.calrivo.view.message.placeholder.MessagePlaceHolderView;

/**
 * Holds the views of fragment_recycler_with_list as the challenge search page uses them: the
 * refreshable list, the load-more compose slot and the message placeholder.
 */
public final class FragmentSearchChallengesListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A descendant of the root, since findChildViewById searches only below rootView. Refresh state
   * is set on this field, not on getRoot.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final RecyclerView listContent;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final MessagePlaceHolderView viewMessagePlaceholder;

  private FragmentSearchChallengesListBinding(@NonNull FrameLayout rootView,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull RecyclerView listContent,
      @NonNull ComposeView composeView, @NonNull MessagePlaceHolderView viewMessagePlaceholder) {
    this.rootView = rootView;
    this.swipeRefresh = swipeRefresh;
    this.listContent = listContent;
    this.composeView = composeView;
    this.viewMessagePlaceholder = viewMessagePlaceholder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchChallengesListBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so root stays the layout's own root. When attachToParent is true
    // the view is added by hand, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_recycler_with_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchChallengesListBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the view being searched, so a break out of this block leaves it on the first one
    // missing. If listContent and composeView were both absent, listContent would be named.
    missingId: {
      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.listContent;
      RecyclerView listContent = ViewBindings.findChildViewById(rootView, id);
      if (listContent == null) {
        break missingId;
      }

      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.viewMessagePlaceholder;
      MessagePlaceHolderView viewMessagePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (viewMessagePlaceholder == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root, otherwise it throws ClassCastException.
      return new FragmentSearchChallengesListBinding((FrameLayout) rootView, swipeRefresh,
          listContent, composeView, viewMessagePlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
