/*
 * Binds the view_form_input layout, rooted in a ScrollView, to an object exposing its submit
 * button, text inputs, two ComposeViews, five separators, ConstraintLayout helpers and a set of
 * labels as final fields. inflate inflates R.layout.view_form_input and hands the root to bind,
 * which resolves each R.id constant in a fixed order. Several field names differ from the ids that
 * fill them, so which view lands in which field is set only by argument positions in bind's final
 * constructor call. bind returns only when every looked-up id is found; otherwise it throws naming
 * the first id that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import us.calrivo.view.textinput.TextInput;
import us.calrivo.R;

public final class FormInputBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final Group group;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final Layer layer;

  /**
   * Filled from the view at R.id.form_country_flag_layout.
   */
  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final ComposeView composeFirst;

  @NonNull
  public final ComposeView composeSecond;

  /**
   * Filled from R.id.form_key; firstText below comes from R.id.form_key_text.
   */
  @NonNull
  public final TextInput firstInput;

  @NonNull
  public final TextInputEditText firstText;

  /**
   * separator1 through separator5 are filled from form_divider1 through form_divider5 in the same
   * order.
   */
  @NonNull
  public final View separator1;

  @NonNull
  public final View separator2;

  @NonNull
  public final View separator3;

  @NonNull
  public final View separator4;

  @NonNull
  public final View separator5;

  /**
   * Filled from the view at R.id.form_value.
   */
  @NonNull
  public final TextInput secondInput;

  @NonNull
  public final MaterialTextView bodyText;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextView counterText;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView helperText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * Filled from R.id.form_value_text, not from R.id.form_value_label, although bind requires both
   * ids to be present.
   */
  @NonNull
  public final TextView valueText;

  /**
   * The parameter order (button, inputLayout, separators, group, then the inputs) does not follow
   * the field declaration order, so a caller must match this signature rather than the fields.
   */
  public FormInputBinding(@NonNull ScrollView rootView, @NonNull MaterialButton button,
      @NonNull TextInputLayout inputLayout, @NonNull View separator1, @NonNull View separator2,
      @NonNull View separator3, @NonNull View separator4, @NonNull View separator5,
      @NonNull Group group, @NonNull TextInput firstInput, @NonNull TextInputEditText firstText,
      @NonNull TextInput secondInput, @NonNull Layer layer, @NonNull ComposeView composeFirst,
      @NonNull ComposeView composeSecond, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView captionText,
      @NonNull MaterialTextView bodyText, @NonNull TextView hintText, @NonNull TextView errorText,
      @NonNull TextView counterText, @NonNull TextView helperText, @NonNull TextView labelText,
      @NonNull TextView valueText) {
    this.rootView = rootView;
    this.button = button;
    this.inputLayout = inputLayout;
    this.separator1 = separator1;
    this.separator2 = separator2;
    this.separator3 = separator3;
    this.separator4 = separator4;
    this.separator5 = separator5;
    this.group = group;
    this.firstInput = firstInput;
    this.firstText = firstText;
    this.secondInput = secondInput;
    this.layer = layer;
    this.composeFirst = composeFirst;
    this.composeSecond = composeSecond;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.captionText = captionText;
    this.bodyText = bodyText;
    this.hintText = hintText;
    this.errorText = errorText;
    this.counterText = counterText;
    this.helperText = helperText;
    this.labelText = labelText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FormInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormInputBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root; parent is still used for the
    // root's layout params.
    View root = inflater.inflate(R.layout.view_form_input, parent, false);
    // Attaching is done here explicitly, so a true flag with a null parent fails with
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormInputBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return, with id left at
    // the id that was just tried.
    missingId: {
      id = R.id.form_bottom_barrier;
      Barrier bottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarrier == null) {
        break missingId;
      }

      id = R.id.form_submit_button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The cast comes after the barrier and button lookups, so a layout missing either reports a
      // NullPointerException with that id even when the root is not a ScrollView; otherwise a
      // wrong root type fails here with ClassCastException.
      ScrollView root = (ScrollView) rootView;

      id = R.id.form_constraint;
      ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      id = R.id.form_country_flag_layout;
      TextInputLayout countryFlagLayout = ViewBindings.findChildViewById(rootView, id);
      if (countryFlagLayout == null) {
        break missingId;
      }

      id = R.id.form_divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.form_divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.form_divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.form_divider4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.form_divider5;
      View divider5 = ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.form_group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.form_guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.form_guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.form_image;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.form_key;
      TextInput key = ViewBindings.findChildViewById(rootView, id);
      if (key == null) {
        break missingId;
      }

      id = R.id.form_key_text;
      TextInputEditText keyText = ViewBindings.findChildViewById(rootView, id);
      if (keyText == null) {
        break missingId;
      }

      id = R.id.form_value;
      TextInput value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      id = R.id.form_value_label;
      TextView valueText_ = ViewBindings.findChildViewById(rootView, id);
      if (valueText_ == null) {
        break missingId;
      }

      id = R.id.form_layer;
      Layer layer = ViewBindings.findChildViewById(rootView, id);
      if (layer == null) {
        break missingId;
      }

      id = R.id.form_compose_first;
      ComposeView composeFirst = ViewBindings.findChildViewById(rootView, id);
      if (composeFirst == null) {
        break missingId;
      }

      id = R.id.form_compose_second;
      ComposeView composeSecond = ViewBindings.findChildViewById(rootView, id);
      if (composeSecond == null) {
        break missingId;
      }

      id = R.id.form_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.form_subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.form_caption_text;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.form_body_text;
      MaterialTextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.form_hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.form_error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.form_extra_text;
      TextView extraText = ViewBindings.findChildViewById(rootView, id);
      if (extraText == null) {
        break missingId;
      }

      id = R.id.form_counter_text;
      TextView counterText = ViewBindings.findChildViewById(rootView, id);
      if (counterText == null) {
        break missingId;
      }

      id = R.id.form_helper_text;
      TextView helperText = ViewBindings.findChildViewById(rootView, id);
      if (helperText == null) {
        break missingId;
      }

      id = R.id.form_label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // This view, not the one found at R.id.form_value_label, becomes the valueText field.
      id = R.id.form_value_text;
      TextView valueTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueTextView == null) {
        break missingId;
      }

      // Positions follow the constructor: countryFlagLayout becomes inputLayout, key and keyText
      // become firstInput and firstText, value becomes secondInput, and divider1 to divider5
      // become separator1 to separator5.
      return new FormInputBinding(root, button, countryFlagLayout, divider1, divider2, divider3,
          divider4, divider5, group, key, keyText, value, layer, composeFirst, composeSecond,
          titleText, subtitleText, captionText, bodyText, hintText, errorText, counterText,
          helperText, labelText, valueTextView);
    }
    // For example, if R.id.form_layer is absent, id still holds it when the break fires, and the
    // message ends with that id's package-qualified resource name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
