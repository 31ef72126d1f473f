/*
 * View binding for dialog_fragment_selection_menu. Both inflate overloads inflate the layout and
 * hand its root to bind. bind looks up the title TextView and the items LinearLayout by id and
 * builds the binding, or throws naming the first id it cannot find. The root must be a
 * LinearLayout, because bind casts it.
 */
package us.calrivo.selection.menu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import us.calrivo.R;

/**
 * Holds the views of dialog_fragment_selection_menu: the menu's title and the container its item
 * rows are added to.
 */
public final class DialogFragmentSelectionMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout items;

  private DialogFragmentSelectionMenuBinding(@NonNull LinearLayout rootView,
      @NonNull TextView title, @NonNull LinearLayout items) {
    this.rootView = rootView;
    this.title = title;
    this.items = items;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentSelectionMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentSelectionMenuBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and then added by hand when attachToParent is set.
    // parent must then be non-null, or the addView call throws.
    View root = inflater.inflate(R.layout.dialog_fragment_selection_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentSelectionMenuBinding bind(@NonNull View rootView) {
    int id;
    // The first absent view breaks out of this labelled block. id still holds that view's id at
    // that point, so the error below names it.
    missingId: {
      id = R.id.selection_menu_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.selection_menu_items;
      LinearLayout items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      // Reached only when both views were found; a root that is not a LinearLayout makes this cast
      // throw ClassCastException.
      return new DialogFragmentSelectionMenuBinding((LinearLayout) rootView, title, items);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
