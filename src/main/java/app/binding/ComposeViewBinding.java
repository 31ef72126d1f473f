/*
 * Wraps a ComposeView inflated from the view_compose layout so it can be used where a ViewBinding
 * is expected. Both inflate overloads inflate the layout without attaching it. They add it to the
 * parent themselves when asked, then hand the view to bind, which casts it and stores it as the
 * root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;

import androidx.viewbinding.ViewBinding;
import us.calrivo.R;

public final class ComposeViewBinding implements ViewBinding {

    @NonNull
    public final ComposeView rootView;

    public ComposeViewBinding(@NonNull ComposeView composeView) {
        this.rootView = composeView;
    }

    @NonNull
    public static ComposeViewBinding bind(@NonNull View view) {
        // The explicit check throws a NullPointerException naming rootView instead of storing null
        // in a field marked NonNull.
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        return new ComposeViewBinding((ComposeView) view);
    }

    @NonNull
    public static ComposeViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public final ComposeView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ComposeViewBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View viewInflate = layoutInflater.inflate(R.layout.view_compose, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }
}
