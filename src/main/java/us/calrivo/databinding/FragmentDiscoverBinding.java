/*
 * Maps the discover screen's layout onto typed fields. inflate builds the tree unattached and
 * hands its root to bind, which finds six children by id and passes them to the private
 * constructor. Only the three-argument inflate exists, so callers always pass a parent, which may
 * be null, and the attach flag. The first missing child stops binding with a NullPointerException
 * naming its id.
 */
package us.calrivo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;

import us.calrivo.R;

/**
 * Holds the views of fragment_discover: the compose header, the search field, the banner list,
 * the sort chips and the challenge tabs with their pager.
 */
public final class FragmentDiscoverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ChipGroup chipGroup;

  /**
   * The tab strip and viewPagerChallenges are stored as separate fields. Linking them, for example
   * with setupWithTabs, is left to whoever uses this binding.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPagerChallenges;

  private FragmentDiscoverBinding(@NonNull LinearLayout rootView, @NonNull ComposeView composeView,
      @NonNull EditText searchInput, @NonNull RecyclerView recycler, @NonNull ChipGroup chipGroup,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPagerChallenges) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.searchInput = searchInput;
    this.recycler = recycler;
    this.chipGroup = chipGroup;
    this.tabLayout = tabLayout;
    this.viewPagerChallenges = viewPagerChallenges;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so root stays the layout's own root. The parent, when given, only
    // supplies layout params, and it must be non-null if attachToParent is true because addView is
    // then called on it.
    View root = inflater.inflate(R.layout.fragment_discover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoverBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first failure. If chipGroup is missing, id still
    // holds R.id.chipGroup when the break lands below, and tabLayout and viewPagerChallenges are
    // never searched.
    missingId: {
      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.searchInput;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.chipGroup;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPagerChallenges;
      ViewPager2 viewPagerChallenges = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerChallenges == null) {
        break missingId;
      }

      // Throws ClassCastException unless the given root is a LinearLayout.
      return new FragmentDiscoverBinding((LinearLayout) rootView, composeView, searchInput,
          recycler, chipGroup, tabLayout, viewPagerChallenges);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the resource name, so it shows the view's id name rather than a
    // number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
