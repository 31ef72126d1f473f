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

/**
 * Binding for a conversation row. Here the root is the parent passed to inflate, not a newly
 * inflated view, so rootView is typed as View.
 */
public final class ConversationItemBinding implements ViewBinding {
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
    return rootView;
  }

  @NonNull
  public static ConversationItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // NonNull is not enforced at runtime. This check makes a null parent fail with a named
    // exception before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views directly to parent. That is why bind
    // searches parent rather than a returned root.
    inflater.inflate(2131558555, parent);
    return bind(parent);
  }

  @NonNull
  public static ConversationItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    missingId: {
      // Barriers, layers and several labels are required as well. Removing any of them from the
      // layout makes bind throw, even though only some of the found views are passed to the
      // constructor.
      id = 2131361958;
      Barrier bottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarrier == null) {
        break missingId;
      }

      id = 2131361959;
      Barrier topBarrier = ViewBindings.findChildViewById(rootView, id);
      if (topBarrier == null) {
        break missingId;
      }

      id = 2131361985;
      MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = 2131361989;
      CheckableMaterialButton toggleButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleButton == null) {
        break missingId;
      }

      id = 2131362006;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131362007;
      Group contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = 2131362012;
      MaterialTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = 2131362021;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      // The ids are not looked up in ascending order. The order only decides which missing id gets
      // reported first.
      id = 2131362008;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = 2131362037;
      Chip statusChip = ViewBindings.findChildViewById(rootView, id);
      if (statusChip == null) {
        break missingId;
      }

      id = 2131362073;
      LinearLayout actionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionsLayout == null) {
        break missingId;
      }

      id = 2131362162;
      TextView __secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (__secondaryButton == null) {
        break missingId;
      }

      id = 2131362164;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = 2131362288;
      AvatarViewLegacy avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = 2131362287;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = 2131362321;
      TextView cardsLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardsLabel == null) {
        break missingId;
      }

      id = 2131362322;
      TextView imagesLabel = ViewBindings.findChildViewById(rootView, id);
      if (imagesLabel == null) {
        break missingId;
      }

      id = 2131362323;
      TextView subtitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (subtitleLabel == null) {
        break missingId;
      }

      id = 2131362324;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = 2131362337;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = 2131362338;
      Layer captionsLayer = ViewBindings.findChildViewById(rootView, id);
      if (captionsLayer == null) {
        break missingId;
      }

      id = 2131362566;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131362567;
      Layer subtitlesLayer = ViewBindings.findChildViewById(rootView, id);
      if (subtitlesLayer == null) {
        break missingId;
      }

      id = 2131362605;
      TextView __textTwo = ViewBindings.findChildViewById(rootView, id);
      if (__textTwo == null) {
        break missingId;
      }

      id = 2131362607;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = 2131362677;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = 2131362742;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131362753;
      Layer imagesLayerThree = ViewBindings.findChildViewById(rootView, id);
      if (imagesLayerThree == null) {
        break missingId;
      }

      id = 2131362756;
      TextView extraText = ViewBindings.findChildViewById(rootView, id);
      if (extraText == null) {
        break missingId;
      }

      id = 2131362757;
      Layer footersLayer = ViewBindings.findChildViewById(rootView, id);
      if (footersLayer == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Most of them are TextView, so a
      // swapped pair still compiles and binds the wrong views.
      return new ConversationItemBinding(rootView, primaryButton, toggleButton, nameText,
          contentGroup, descriptionText, infoLayout, timeText, statusChip, actionsLayout, countText,
          avatar, thumbnail, captionText, subtitleText, dateText, detailText, footerText,
          extraText);
    }
    // The name of the first missing view goes into the message, so a layout mismatch points at a
    // specific id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
