/*
 * Maps the branded onboarding layout onto typed fields. inflate builds the tree unattached, then
 * bind finds the page list, its indicator and the two buttons by id, and the private constructor
 * stores them. The first missing one stops binding with a NullPointerException naming its id, and
 * no later view is looked up.
 */
package us.calrivo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import me.relex.circleindicator.CircleIndicator2;
import us.calrivo.R;

/**
 * Holds the views of fragment_on_boarding_branded: the pages of the onboarding, their indicator,
 * the finish button and the skip button.
 */
public final class FragmentOnBoardingBrandedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Stored as its own field. Nothing here connects it to recycler, so pairing the indicator with
   * the list is up to the caller.
   */
  @NonNull
  public final CircleIndicator2 circleIndicator;

  @NonNull
  public final MaterialButton buttonFinish;

  @NonNull
  public final MaterialButton buttonSkip;

  private FragmentOnBoardingBrandedBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recycler, @NonNull CircleIndicator2 circleIndicator,
      @NonNull MaterialButton buttonFinish, @NonNull MaterialButton buttonSkip) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.circleIndicator = circleIndicator;
    this.buttonFinish = buttonFinish;
    this.buttonSkip = buttonSkip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnBoardingBrandedBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the root gets no container layout params and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnBoardingBrandedBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so root stays the layout's own root rather than the parent. When
    // attachToParent is true the view is added by hand, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_on_boarding_branded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnBoardingBrandedBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so a break leaves it on the missing view. buttonSkip is checked
    // last, so it is named only if the other three were all found.
    missingId: {
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.circleIndicator;
      CircleIndicator2 circleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (circleIndicator == null) {
        break missingId;
      }

      id = R.id.buttonFinish;
      MaterialButton buttonFinish = ViewBindings.findChildViewById(rootView, id);
      if (buttonFinish == null) {
        break missingId;
      }

      id = R.id.buttonSkip;
      MaterialButton buttonSkip = ViewBindings.findChildViewById(rootView, id);
      if (buttonSkip == null) {
        break missingId;
      }

      // The cast requires the given root to be a LinearLayout, otherwise it throws
      // ClassCastException.
      return new FragmentOnBoardingBrandedBinding((LinearLayout) rootView, recycler,
          circleIndicator, buttonFinish, buttonSkip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
