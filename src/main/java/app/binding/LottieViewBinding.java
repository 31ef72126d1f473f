/*
 * Binds the item_onboarding_page layout, a ConstraintLayout holding a guideline, a Lottie
 * animation view and a text view, into one object with typed fields. inflate inflates without
 * attaching and adds the view to the parent itself when asked. bind then looks up each child by ID
 * before constructing the binding.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import us.calrivo.R;

public final class LottieViewBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final TextView textView;

    public LottieViewBinding(@NonNull ConstraintLayout constraintLayout, @NonNull LottieAnimationView lottieAnimationView, @NonNull TextView textView) {
        this.rootView = constraintLayout;
        this.animationView = lottieAnimationView;
        this.textView = textView;
    }

    @NonNull
    public static LottieViewBinding bind(@NonNull View view) {
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        // id tracks the child being looked up, so the exception below names the first missing one;
        // for example, if the guideline and animationView are found but textView is not, the
        // message names textView.
        int id = R.id.guideline;
        // The guideline must exist, but it is not kept in a field; only the animation and text
        // views are stored.
        if (((Guideline) ViewBindings.findChildViewById(view, R.id.guideline)) != null) {
            id = R.id.animationView;
            LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewBindings.findChildViewById(view, R.id.animationView);
            if (lottieAnimationView != null) {
                id = R.id.textView;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.textView);
                if (textView != null) {
                    return new LottieViewBinding(constraintLayout, lottieAnimationView, textView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static LottieViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LottieViewBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout parameters; attaching is done
        // by addView when attachToParent is true.
        View viewInflate = layoutInflater.inflate(R.layout.item_onboarding_page, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }
}
