/*
 * Binds a layout rooted in a LinearLayout, exposing a chip group, a ComposeView, a RecyclerView,
 * tabs, a search text field and a ViewPager2 as final fields. The inflate overloads inflate the
 * layout resource and pass its root to bind, which looks up twelve ids in a fixed order. Every
 * lookup must succeed, including those whose view is not kept in a field: the first missing id
 * ends bind with an exception naming it, so a returned instance never holds a null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FilterTabsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextInputEditText searchInput;

  @NonNull
  public final ViewPager2 pager;

  /**
   * Arguments are stored as given with no lookup or null check, so an instance built outside bind
   * depends on the caller honoring the NonNull annotations.
   */
  public FilterTabsBinding(@NonNull LinearLayout rootView, @NonNull ChipGroup chipGroup,
      @NonNull RecyclerView recycler, @NonNull ComposeView composeView, @NonNull TabLayout tabs,
      @NonNull TextInputEditText searchInput, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.chipGroup = chipGroup;
    this.recycler = recycler;
    this.composeView = composeView;
    this.tabs = tabs;
    this.searchInput = searchInput;
    this.pager = pager;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterTabsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent layout params and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterTabsBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root while parent still shapes its
    // layout params; the explicit addView below does the attaching and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(2131558477, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterTabsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // A null lookup breaks out of this labeled block past the return, leaving id set to the id
    // that failed, which the code after the block puts into the exception message.
    missingId: {
      id = 2131362039;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = 2131362066;
      LinearLayout collectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (collectionLayout == null) {
        break missingId;
      }

      id = 2131362067;
      AppBarLayout collectionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collectionToolbar == null) {
        break missingId;
      }

      id = 2131362070;
      CoordinatorLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = 2131362345;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = 2131362426;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = 2131362550;
      TextInputLayout searchInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchInputLayout == null) {
        break missingId;
      }

      id = 2131362629;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = 2131362669;
      TextInputEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = 2131362676;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = 2131362704;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = 2131362747;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // Arguments go to the constructor by position, and its order (chipGroup, recycler,
      // composeView, tabs, searchInput, pager) differs from the field declarations, so any change
      // here must follow the constructor signature; the unchecked cast raises ClassCastException
      // if the root is not a LinearLayout.
      return new FilterTabsBinding((LinearLayout) rootView, chipGroup, recycler, composeView, tabs,
          searchInput, pager);
    }
    // Since lookups run in order, only the first absent id is named; for example, a layout missing
    // both the tabs and the pager reports the tabs id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
