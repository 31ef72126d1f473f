/*
 * Binds a page layout rooted in a LinearLayout that combines an app bar, a toolbar, tabs, a
 * ViewPager2, a swipe-refresh container, a scroll view, two ComposeViews, a placeholder and a
 * nested header binding. inflate inflates the layout resource and passes the root to bind, which
 * resolves fourteen ids in order and throws naming the first absent one. The header is the only
 * child wrapped in a further binding: bind looks it up as a plain View and passes it to
 * HeaderBinding.bind, so the header field holds a binding object, not a view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import us.calrivo.view.message.placeholder.MessagePlaceHolderView;

public final class TabbedPageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Holds the result of HeaderBinding.bind on the view found at the header id, not that view
   * itself.
   */
  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final ComposeView composeBottom;

  @NonNull
  public final ComposeView composeTop;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final MessagePlaceHolderView placeholder;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The parameter order differs from the field declarations, so bind's positional call must follow
   * this signature; arguments are stored without any null check.
   */
  public TabbedPageBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ConstraintLayout constraintLayout, @NonNull NestedScrollView scrollView,
      @NonNull HeaderBinding header, @NonNull ComposeView composeBottom,
      @NonNull Toolbar toolbar, @NonNull ComposeView composeTop,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TabLayout tabs,
      @NonNull ViewPager2 pager, @NonNull MessagePlaceHolderView placeholder) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.constraintLayout = constraintLayout;
    this.scrollView = scrollView;
    this.header = header;
    this.composeBottom = composeBottom;
    this.toolbar = toolbar;
    this.composeTop = composeTop;
    this.swipeRefresh = swipeRefresh;
    this.tabs = tabs;
    this.pager = pager;
    this.placeholder = placeholder;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static TabbedPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabbedPageBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching while parent still shapes the root's layout
    // params.
    View root = inflater.inflate(2131558460, parent, false);
    // Attaching happens here explicitly, so attachToParent true with a null parent fails at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabbedPageBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Each null lookup breaks out of this labeled block, skipping the return, with id holding the
    // id just tried.
    missingId: {
      id = 2131361944;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = 2131362009;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = 2131362050;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = 2131362075;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131362086;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = 2131362329;
      // The header is fetched as a plain View; the null check below must run before
      // HeaderBinding.bind so that call always gets a non-null view.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // An exception thrown by HeaderBinding.bind passes straight out of this method, because only
      // null results from findChildViewById break to the message below; lookups after the header
      // then never run.
      HeaderBinding binding_header = HeaderBinding.bind(header);

      id = 2131362348;
      ComposeView composeBottom = ViewBindings.findChildViewById(rootView, id);
      if (composeBottom == null) {
        break missingId;
      }

      id = 2131362425;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131362426;
      ComposeView composeTop = ViewBindings.findChildViewById(rootView, id);
      if (composeTop == null) {
        break missingId;
      }

      id = 2131362520;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131362623;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = 2131362630;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = 2131362741;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = 2131362744;
      MessagePlaceHolderView placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      // The unchecked cast raises ClassCastException if the root is not a LinearLayout, and
      // arguments are matched by position, so binding_header lands in the header field and
      // composeTop follows toolbar.
      return new TabbedPageBinding((LinearLayout) rootView, appBar, constraintLayout, scrollView,
          binding_header, composeBottom, toolbar, composeTop, swipeRefresh, tabs, pager,
          placeholder);
    }
    // For example, a layout that has the app bar but lacks the swipe-refresh container gets past
    // the earlier lookups and then reports the swipe-refresh id's resource name here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
