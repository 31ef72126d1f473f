/*
 * Maps the challenge screen's layout onto typed view fields. inflate builds the tree without
 * attaching it and hands the root to bind, which finds each required child by id and passes them
 * to the private constructor. The included action panel goes through
 * ViewChallengeActionPanelBinding.bind, so its own children are checked there. A missing view
 * stops binding with a NullPointerException naming its id.
 */
package us.calrivo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import us.calrivo.R;

/**
 * Holds the views of fragment_challenge: the pull-to-refresh root, the collapsing header with the
 * media tabs, the media pager and the action panel at the bottom.
 */
public final class FragmentChallengeBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * The same object as rootView, because the layout's root is the pull-to-refresh container
   * itself.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ComposeView composeHeader;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 vp;

  @NonNull
  public final ViewChallengeActionPanelBinding actionPanel;

  private FragmentChallengeBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ComposeView composeHeader, @NonNull TabLayout tabs,
      @NonNull ViewPager2 vp, @NonNull ViewChallengeActionPanelBinding actionPanel) {
    this.rootView = rootView;
    this.swipeRefreshLayout = rootView;
    this.appBar = appBar;
    this.composeHeader = composeHeader;
    this.tabs = tabs;
    this.vp = vp;
    this.actionPanel = actionPanel;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChallengeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChallengeBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets the parent supply layout params while root stays the
    // layout's own root. Attaching is then done by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_challenge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChallengeBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so breaking out of this block leaves id on the first
    // missing view. If tabs and vp were both absent, tabs is reported because it is checked first.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.composeHeader;
      ComposeView composeHeader = ViewBindings.findChildViewById(rootView, id);
      if (composeHeader == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      id = R.id.actionPanel;
      View actionPanel = ViewBindings.findChildViewById(rootView, id);
      if (actionPanel == null) {
        break missingId;
      }
      ViewChallengeActionPanelBinding actionPanelBinding =
          ViewChallengeActionPanelBinding.bind(actionPanel);

      // The cast throws ClassCastException unless the given root is a SwipeRefreshLayout.
      return new FragmentChallengeBinding((SwipeRefreshLayout) rootView, appBar, composeHeader,
          tabs, vp, actionPanelBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
