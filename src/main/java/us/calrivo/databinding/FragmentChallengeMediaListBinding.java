/*
 * Maps the media list page's layout onto typed fields. inflate builds the tree unattached, then
 * bind finds the grid, the placeholder and the compose view by id and passes them to the private
 * constructor. The first of the three that is absent stops binding with a NullPointerException
 * naming its id.
 */
package us.calrivo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import us.calrivo.R;
import us.calrivo.view.message.placeholder.MessagePlaceHolderView;

/**
 * Holds the views of fragment_challenge_media_list: the media grid, the placeholder shown for an
 * empty or failed list, and the compose view of the first-load spinner.
 */
public final class FragmentChallengeMediaListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView mediaList;

  @NonNull
  public final MessagePlaceHolderView errorView;

  @NonNull
  public final ComposeView composeView;

  private FragmentChallengeMediaListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView mediaList, @NonNull MessagePlaceHolderView errorView,
      @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.mediaList = mediaList;
    this.errorView = errorView;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChallengeMediaListBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here. The view is added by hand when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_challenge_media_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChallengeMediaListBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so after a break it names the view that was missing, and
    // the code after this block reports that view.
    missingId: {
      id = R.id.mediaList;
      RecyclerView mediaList = ViewBindings.findChildViewById(rootView, id);
      if (mediaList == null) {
        break missingId;
      }

      id = R.id.errorView;
      MessagePlaceHolderView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // Throws ClassCastException if the passed root is not a FrameLayout, the type this binding
      // expects as root.
      return new FragmentChallengeMediaListBinding((FrameLayout) rootView, mediaList, errorView,
          composeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
