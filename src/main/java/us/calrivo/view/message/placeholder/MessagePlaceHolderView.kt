/*
 * A FrameLayout that inflates a placeholder layout and colours it from a styled attribute when
 * constructed. The static bindView later fills the title, description, two action buttons, back
 * button and an embedded Compose area from state objects. Each part's visibility is set to match
 * its state.
 */
package us.calrivo.view.message.placeholder

import us.calrivo.R

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.google.android.material.button.MaterialButton
import databinding.MessagePlaceholderBinding
import extensions.inflateViewBinding
import extensions.setOnClick

class MessagePlaceHolderView(
  context: Context,
  attrs: AttributeSet
) : FrameLayout(context, attrs) {

  companion object {
    /**
     * The title must be a resource id. The other parts are hidden by default, and the default
     * composable leaves the Compose area empty.
     */
    fun bindView(
      view: MessagePlaceHolderView,
      titleState: TextState.Id,
      descriptionState: TextState = TextState.Empty,
      actionButtonState: ActionButtonState = ActionButtonState.Hidden,
      secondaryActionButtonState: ActionButtonState = ActionButtonState.Hidden,
      backActionButtonState: BackButtonState = BackButtonState.Hidden,
      composeLayout: @Composable () -> Unit = {}
    ) {
      with(view.binding) {
        bindText(titleState, textTitle)
        bindText(descriptionState, textDescription)
        bindActionButton(actionButtonState, buttonAction)
        bindActionButton(secondaryActionButtonState, buttonSecondaryAction)
        view.setButtonBackState(backActionButtonState)
        view.setComposableLayout(composeLayout)
      }
    }

    fun bindText(textState: TextState, view: TextView) {
      with(view) {
        // Empty hides the view but leaves its earlier text in place.
        isVisible = textState != TextState.Empty
        when (textState) {
          is TextState.Id -> setText(textState.id)
          is TextState.String -> text = textState.string
          TextState.Empty -> Unit
        }
      }
    }

    fun bindActionButton(actionButtonState: ActionButtonState, buttonAction: MaterialButton) {
      // Hidden only hides the button. The text and click listener from an earlier Active bind stay
      // set on it.
      when (actionButtonState) {
        is ActionButtonState.Active -> {
          buttonAction.setText(actionButtonState.textId)
          buttonAction.setOnClick { actionButtonState.clickListener() }
          buttonAction.isVisible = true
        }
        is ActionButtonState.Hidden -> buttonAction.isVisible = false
      }
    }
  }

  /**
   * Declared before init, so it is inflated before init runs and the colour code there can reach
   * its views.
   */
  val binding: MessagePlaceholderBinding =
    inflateViewBinding(MessagePlaceholderBinding::class, LayoutInflater.from(this.context), this)

  /**
   * Exposes the primary button directly to callers outside the bind methods.
   */
  val actionButton: MaterialButton
    get() = binding.buttonAction

  init {
    val array = context.obtainStyledAttributes(attrs, R.styleable.MessagePlaceHolderView, 0, 0)
    // A missing attribute reads as 0, giving LIGHT. A value of 1 gives DARK, and any other number
    // falls back to LIGHT.
    val mode = when (array.getInt(R.styleable.MessagePlaceHolderView_placeholderColorMode, 0)) {
      0 -> PlaceholderColorMode.LIGHT
      1 -> PlaceholderColorMode.DARK
      else -> PlaceholderColorMode.LIGHT
    }
    // The TypedArray is recycled once the mode has been read and before the colours are applied.
    array.recycle()
    setPlaceholderColorMode(mode)
  }

  private fun setButtonBackState(backButtonState: BackButtonState) {
    val backButton = binding.backButton
    when (backButtonState) {
      is BackButtonState.Visible -> {
        backButton.setOnClick { backButtonState.clickListener() }
        backButton.isVisible = true
      }
      is BackButtonState.Hidden -> backButton.isGone = true
    }
  }

  private fun setComposableLayout(composable: @Composable () -> Unit) {
    // Each call replaces the Compose content that an earlier bind set.
    binding.composeLayout.setContent {
      composable.invoke()
    }
  }

  private fun setPlaceholderColorMode(placeholderColorMode: PlaceholderColorMode) {
    // LIGHT paints a risingTide800 background, and DARK paints white with risingTide800 as its
    // foreground.
    val backgroundColor = when (placeholderColorMode) {
      PlaceholderColorMode.LIGHT -> R.color.risingTide800
      PlaceholderColorMode.DARK -> R.color.white
    }
    val foregroundColor = when (placeholderColorMode) {
      // colour resource used for text and icons in light mode
      PlaceholderColorMode.LIGHT -> R.color.uikit_placeholder_foreground_light
      PlaceholderColorMode.DARK -> R.color.risingTide800
    }
    setBackgroundColor(ContextCompat.getColor(context, backgroundColor))
    with(binding) {
      textTitle.setTextColor(ContextCompat.getColor(context, foregroundColor))
      textDescription.setTextColor(ContextCompat.getColor(context, foregroundColor))
      // The back button is an icon, so its colour is applied as a colour filter rather than a text
      // colour.
      backButton.setColorFilter(ContextCompat.getColor(context, foregroundColor))
    }
  }
}
