/*
 * Binds a conversation row whose views are inflated straight into a caller-supplied parent, which
 * then serves as the binding root. inflate adds the layout to the parent and passes the parent
 * itself to bind; bind also works on any view that already holds these children. bind walks a
 * long, fixed sequence of ids, including barriers, layers and labels, and throws a
 * NullPointerException naming the first id it cannot find. So a returned binding always has all
 * eighteen child references set.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.textview.MaterialTextView;

import us.calrivo.coreui.CheckableMaterialButton;
import us.calrivo.coreui.compose.uicomponents.avatar.AvatarViewLegacy;
import androidx.viewbinding.ViewBinding;
import us.calrivo.R;

public final class ConversationItemBinding implements ViewBinding {
  /**
   * Typed as plain View rather than a concrete layout class, because it is whatever parent was
   * handed to inflate or bind, and no cast is applied to it.
   */
  @NonNull public final View rootView;

  @NonNull public final MaterialButton primaryButton;

  @NonNull public final CheckableMaterialButton toggleButton;

  @NonNull public final TextView nameText;

  @NonNull public final Group contentGroup;

  @NonNull public final MaterialTextView descriptionText;

  @NonNull public final ConstraintLayout infoLayout;

  @NonNull public final TextView timeText;

  @NonNull public final Chip statusChip;

  @NonNull public final LinearLayout actionsLayout;

  @NonNull public final TextView countText;

  @NonNull public final AvatarViewLegacy avatar;

  @NonNull public final ImageView thumbnail;

  @NonNull public final TextView captionText;

  @NonNull public final TextView subtitleText;

  @NonNull public final TextView dateText;

  @NonNull public final TextView detailText;

  @NonNull public final TextView footerText;

  @NonNull public final TextView extraText;

  /**
   * Assigns the given references without checking them; bind is the path that guarantees each one
   * was found under rootView.
   */
  public ConversationItemBinding(@NonNull View rootView, @NonNull MaterialButton primaryButton,
      @NonNull CheckableMaterialButton toggleButton, @NonNull TextView nameText,
      @NonNull Group contentGroup, @NonNull MaterialTextView descriptionText,
      @NonNull ConstraintLayout infoLayout, @NonNull TextView timeText, @NonNull Chip statusChip,
      @NonNull LinearLayout actionsLayout, @NonNull TextView countText,
      @NonNull AvatarViewLegacy avatar, @NonNull ImageView thumbnail, @NonNull TextView captionText,
      @NonNull TextView subtitleText, @NonNull TextView dateText, @NonNull TextView detailText,
      @NonNull TextView footerText, @NonNull TextView extraText) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.toggleButton = toggleButton;
    this.nameText = nameText;
    this.contentGroup = contentGroup;
    this.descriptionText = descriptionText;
    this.infoLayout = infoLayout;
    this.timeText = timeText;
    this.statusChip = statusChip;
    this.actionsLayout = actionsLayout;
    this.countText = countText;
    this.avatar = avatar;
    this.thumbnail = thumbnail;
    this.captionText = captionText;
    this.subtitleText = subtitleText;
    this.dateText = dateText;
    this.detailText = detailText;
    this.footerText = footerText;
    this.extraText = extraText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Returns the parent given to inflate or bind rather than a view created from this layout.
    return rootView;
  }

  @NonNull
  public static ConversationItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The check runs even though parent is annotated NonNull, since that annotation is not
    // enforced at run time. Without a parent there is no container to inflate into and no root to
    // bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent because parent is non-null,
    // so no separate addView is needed and the binding is built on parent, not on the layout's own
    // root.
    inflater.inflate(R.layout.view_conversation_item, parent);
    return bind(parent);
  }

  @NonNull
  public static ConversationItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // Lookups run in the order written, so when several ids are absent the error names only the
    // earliest. For example, a row lacking both time_text and avatar_view reports time_text,
    // because the break happens at that lookup and avatar_view is never tried.
    missingId: {
      // findChildViewById returns null for a root that is not a ViewGroup, so binding a leaf view
      // fails right here, naming bottom_barrier.
      id = R.id.bottom_barrier;
      Barrier bottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarrier == null) {
        break missingId;
      }

      id = R.id.top_barrier;
      Barrier topBarrier = ViewBindings.findChildViewById(rootView, id);
      if (topBarrier == null) {
        break missingId;
      }

      id = R.id.primary_button;
      MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.toggle_button;
      CheckableMaterialButton toggleButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleButton == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.content_group;
      Group contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = R.id.description_text;
      MaterialTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.info_layout;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.status_chip;
      Chip statusChip = ViewBindings.findChildViewById(rootView, id);
      if (statusChip == null) {
        break missingId;
      }

      id = R.id.actions_layout;
      LinearLayout actionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionsLayout == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      TextView __secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (__secondaryButton == null) {
        break missingId;
      }

      id = R.id.count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.avatar_view;
      AvatarViewLegacy avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.cards_label;
      TextView cardsLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardsLabel == null) {
        break missingId;
      }

      id = R.id.images_label;
      TextView imagesLabel = ViewBindings.findChildViewById(rootView, id);
      if (imagesLabel == null) {
        break missingId;
      }

      id = R.id.subtitle_label;
      TextView subtitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (subtitleLabel == null) {
        break missingId;
      }

      id = R.id.title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.caption_text;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.captions_layer;
      Layer captionsLayer = ViewBindings.findChildViewById(rootView, id);
      if (captionsLayer == null) {
        break missingId;
      }

      id = R.id.conversation_subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.subtitles_layer;
      Layer subtitlesLayer = ViewBindings.findChildViewById(rootView, id);
      if (subtitlesLayer == null) {
        break missingId;
      }

      id = R.id.text_two;
      TextView __textTwo = ViewBindings.findChildViewById(rootView, id);
      if (__textTwo == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.conversation_detail_text;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.conversation_footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.images_layer_three;
      Layer imagesLayerThree = ViewBindings.findChildViewById(rootView, id);
      if (imagesLayerThree == null) {
        break missingId;
      }

      id = R.id.extra_text;
      TextView extraText = ViewBindings.findChildViewById(rootView, id);
      if (extraText == null) {
        break missingId;
      }

      id = R.id.footers_layer;
      Layer footersLayer = ViewBindings.findChildViewById(rootView, id);
      if (footersLayer == null) {
        break missingId;
      }

      // Reached only once every lookup above has returned non-null, so each argument meets the
      // constructor's NonNull parameters. rootView is passed unchanged, whatever View subclass it
      // is.
      return new ConversationItemBinding(rootView, primaryButton, toggleButton, nameText,
          contentGroup, descriptionText, infoLayout, timeText, statusChip, actionsLayout, countText,
          avatar, thumbnail, captionText, subtitleText, dateText, detailText, footerText,
          extraText);
    }
    // getResourceName turns the recorded id back into its package, type and entry name, so the
    // message shows the name used in R.id rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
