/*
 * Maps the challenge creation form's layout onto typed fields. inflate builds the view tree
 * without attaching it and passes the root to bind. bind looks up the nineteen required children
 * by id in a fixed order and passes them positionally to the private constructor. The only state
 * is the set of final fields, filled once in the constructor and never reassigned. Callers reach
 * the form's views through the public fields and the root through getRoot.
 */
package us.calrivo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import textinput.TextInputView;
import us.calrivo.R;

/**
 * Holds the views of fragment_create_challenge: the compose title bar, the title and description
 * fields, the dates and times, the reward fund, the payment method and the publish button.
 */
public final class FragmentCreateChallengeBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it typed as FrameLayout rather
   * than plain View.
   */
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final View layer;
  @NonNull
  public final ComposeView composeFirst;
  /**
   * Declared and looked up before firstInput. Both are TextInputView, so the compiler cannot catch
   * the two being swapped in the lookups, the constructor or the call at the end of bind.
   */
  @NonNull
  public final TextInputView secondInput;
  @NonNull
  public final TextInputView firstInput;
  @NonNull
  public final TextView textDuration;
  @NonNull
  public final TextView textDurationValue;
  @NonNull
  public final View viewDurationError;
  @NonNull
  public final LinearLayout groupTime;
  @NonNull
  public final TextView textStartTimeTitle;
  @NonNull
  public final TextView textStartTimeValue;
  @NonNull
  public final TextView textEndTimeTitle;
  @NonNull
  public final TextView textEndTimeValue;
  @NonNull
  public final TextView textTimeDescription;
  @NonNull
  public final TextInputLayout inputLayoutFund;
  @NonNull
  public final TextInputEditText inputFund;
  @NonNull
  public final TextView textCurrency;
  @NonNull
  public final TextView textPaymentMethod;
  @NonNull
  public final ComposeView composeSecond;
  @NonNull
  public final MaterialButton buttonPublish;
  /**
   * Arguments are positional and nine of them are TextViews, so a reordered argument still
   * compiles but stores the wrong view. The order must match the constructor call at the end of
   * bind.
   */
  private FragmentCreateChallengeBinding(@NonNull FrameLayout rootView,
      @NonNull View layer,
      @NonNull ComposeView composeFirst,
      @NonNull TextInputView secondInput,
      @NonNull TextInputView firstInput,
      @NonNull TextView textDuration,
      @NonNull TextView textDurationValue,
      @NonNull View viewDurationError,
      @NonNull LinearLayout groupTime,
      @NonNull TextView textStartTimeTitle,
      @NonNull TextView textStartTimeValue,
      @NonNull TextView textEndTimeTitle,
      @NonNull TextView textEndTimeValue,
      @NonNull TextView textTimeDescription,
      @NonNull TextInputLayout inputLayoutFund,
      @NonNull TextInputEditText inputFund,
      @NonNull TextView textCurrency,
      @NonNull TextView textPaymentMethod,
      @NonNull ComposeView composeSecond,
      @NonNull MaterialButton buttonPublish) {
    this.rootView = rootView;
    this.layer = layer;
    this.composeFirst = composeFirst;
    this.secondInput = secondInput;
    this.firstInput = firstInput;
    this.textDuration = textDuration;
    this.textDurationValue = textDurationValue;
    this.viewDurationError = viewDurationError;
    this.groupTime = groupTime;
    this.textStartTimeTitle = textStartTimeTitle;
    this.textStartTimeValue = textStartTimeValue;
    this.textEndTimeTitle = textEndTimeTitle;
    this.textEndTimeValue = textEndTimeValue;
    this.textTimeDescription = textTimeDescription;
    this.inputLayoutFund = inputLayoutFund;
    this.inputFund = inputFund;
    this.textCurrency = textCurrency;
    this.textPaymentMethod = textPaymentMethod;
    this.composeSecond = composeSecond;
    this.buttonPublish = buttonPublish;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateChallengeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateChallengeBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so root stays the layout's own root. When attachToParent is true
    // the view is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_create_challenge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws a NullPointerException naming the first view id the layout lacks.
   */
  @NonNull
  public static FragmentCreateChallengeBinding bind(@NonNull View rootView) {
    // Holds the id being searched. Each step assigns it before its lookup, so when a lookup fails
    // and breaks out, the code after the block can name that view.
    int id;
    missingId: {
      id = R.id.layer;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself. An id set only on the root would therefore be reported as missing.
      View layer = ViewBindings.findChildViewById(rootView, id);
      if (layer == null) {
        break missingId;
      }

      id = R.id.compose_first;
      ComposeView composeFirst = ViewBindings.findChildViewById(rootView, id);
      if (composeFirst == null) {
        break missingId;
      }

      // Lookup order decides which id is reported when several are missing. If both inputs were
      // absent, second_input would be named because it is checked before first_input.
      id = R.id.second_input;
      TextInputView secondInput = ViewBindings.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      id = R.id.first_input;
      TextInputView firstInput = ViewBindings.findChildViewById(rootView, id);
      if (firstInput == null) {
        break missingId;
      }

      id = R.id.text_duration;
      TextView textDuration = ViewBindings.findChildViewById(rootView, id);
      if (textDuration == null) {
        break missingId;
      }

      id = R.id.text_duration_value;
      TextView textDurationValue = ViewBindings.findChildViewById(rootView, id);
      if (textDurationValue == null) {
        break missingId;
      }

      id = R.id.view_duration_error;
      View viewDurationError = ViewBindings.findChildViewById(rootView, id);
      if (viewDurationError == null) {
        break missingId;
      }

      // The generic lookup is cast to LinearLayout on assignment. A view of another class under
      // this id throws ClassCastException here instead of being reported as missing.
      id = R.id.group_time;
      LinearLayout groupTime = ViewBindings.findChildViewById(rootView, id);
      if (groupTime == null) {
        break missingId;
      }

      id = R.id.text_start_time_title;
      TextView textStartTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (textStartTimeTitle == null) {
        break missingId;
      }

      id = R.id.text_start_time_value;
      TextView textStartTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (textStartTimeValue == null) {
        break missingId;
      }

      id = R.id.text_end_time_title;
      TextView textEndTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (textEndTimeTitle == null) {
        break missingId;
      }

      id = R.id.text_end_time_value;
      TextView textEndTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (textEndTimeValue == null) {
        break missingId;
      }

      id = R.id.text_time_description;
      TextView textTimeDescription = ViewBindings.findChildViewById(rootView, id);
      if (textTimeDescription == null) {
        break missingId;
      }

      id = R.id.input_layout_fund;
      TextInputLayout inputLayoutFund = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutFund == null) {
        break missingId;
      }

      id = R.id.input_fund;
      TextInputEditText inputFund = ViewBindings.findChildViewById(rootView, id);
      if (inputFund == null) {
        break missingId;
      }

      id = R.id.text_currency;
      TextView textCurrency = ViewBindings.findChildViewById(rootView, id);
      if (textCurrency == null) {
        break missingId;
      }

      id = R.id.text_payment_method;
      TextView textPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (textPaymentMethod == null) {
        break missingId;
      }

      id = R.id.compose_second;
      ComposeView composeSecond = ViewBindings.findChildViewById(rootView, id);
      if (composeSecond == null) {
        break missingId;
      }

      id = R.id.button_publish;
      MaterialButton buttonPublish = ViewBindings.findChildViewById(rootView, id);
      if (buttonPublish == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root, otherwise it throws ClassCastException. The argument
      // order here must match the constructor's parameter order exactly.
      return new FragmentCreateChallengeBinding((FrameLayout) rootView, layer, composeFirst, secondInput, firstInput, textDuration, textDurationValue, viewDurationError, groupTime, textStartTimeTitle, textStartTimeValue, textEndTimeTitle, textEndTimeValue, textTimeDescription, inputLayoutFund, inputFund, textCurrency, textPaymentMethod, composeSecond, buttonPublish);
    }
    // getResourceName converts the numeric id into its full package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
