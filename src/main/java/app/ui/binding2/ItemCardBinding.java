/*
 * Binds the views of the item_card layout, whose root is a CardView, into final fields so callers
 * reach them without repeated lookups. Both inflate overloads inflate the layout and then pass it
 * to bind. bind looks up each required child by id and builds the binding only when all of them
 * are found. Every field therefore holds a non-null view once construction succeeds.
 */
package app.ui.binding2;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import us.calrivo.coreui.compose.uicomponents.avatar.AvatarViewLegacy;
import androidx.viewbinding.ViewBinding;
import us.calrivo.R;

public final class ItemCardBinding implements ViewBinding {
    @NonNull
    public final CardView              cardView;
    @NonNull
    public final ConstraintLayout      layout;
    @NonNull
    public final View container;

    // ---------------- UI ----------------
    @NonNull
    public final AvatarViewLegacy avatar;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final TextView badgeText;

    @NonNull
    public final TextView footerText;

    public ItemCardBinding(@NonNull CardView cardView, @NonNull ConstraintLayout layout, @NonNull View container,
            @NonNull AvatarViewLegacy avatar, @NonNull TextView titleText, @NonNull TextView subtitleText,
            @NonNull TextView detailText, @NonNull TextView badgeText, @NonNull TextView footerText) {
        this.cardView = cardView;
        this.layout = layout;
        this.container = container;
        this.avatar = avatar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.badgeText = badgeText;
        this.footerText = footerText;
    }

    /**
     * The root is the CardView that bind received as rootView.
     */
    @NonNull
    @Override
    public View getRoot() {
        return cardView;
    }

    @NonNull
    public static ItemCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from one and is never
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCardBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches the root here; attaching happens only through addView below, so
        // parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.item_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCardBinding bind(@NonNull View rootView) {
        // Holds the id of the most recent lookup, so after a break it names the first view that
        // was missing.
        int id;

        missingId: {
            // The container lookup uses this literal id, but getResourceName still resolves its
            // name at runtime for the error message.
            id = 2131362010;
            // The icon and titles views must exist too, but no field keeps them.
            View container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) break missingId;

            id = R.id.layout;
            ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
            if (layout == null) break missingId;

            id = R.id.avatar;
            AvatarViewLegacy avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) break missingId;

            id = R.id.icons_image;
            if (ViewBindings.findChildViewById(rootView, id) == null) break missingId;

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) break missingId;

            id = R.id.titles_layout;
            if (ViewBindings.findChildViewById(rootView, id) == null) break missingId;

            id = R.id.subtitle_text;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) break missingId;

            id = R.id.detail_text;
            TextView detail = ViewBindings.findChildViewById(rootView, id);
            if (detail == null) break missingId;

            id = R.id.badge_text;
            TextView badge = ViewBindings.findChildViewById(rootView, id);
            if (badge == null) break missingId;

            id = R.id.footer_text;
            TextView footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) break missingId;

            // The cast assumes the root is a CardView; any other root makes bind throw
            // ClassCastException even when all children are present.
            return new ItemCardBinding(
                    (CardView) rootView,
                    layout,
                    container,
                    avatar,
                    titleText,
                    subtitle,
                    detail,
                    badge,
                    footer
            );
        }
        // For example, if the avatar is missing, id still holds R.id.avatar, and the message ends
        // with that id's full resource name in package:id/avatar form.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
