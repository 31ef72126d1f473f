package app.avatar

import analytics.events.EventBuilder
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager
import app.main2.TabBarVisibilityChanged
import challenge.media.ui.ChallengeMediaListFragment
import app.ui.binding.MessageListBinding
import app.ui.events.ScreenTrack
import java.util.Locale
import us.calrivo.app.main.android.MainActivity
import us.calrivo.videofeed.domain.model.VideoQualityEntity

/**
 * Each instance performs one of several unrelated actions, picked by __kindBits, with
 * `$equalityBits` as that action's captured value.
 */
class SettingsActionLambda(
    private val __kindBits: Int,
    private val `$equalityBits`: Any?,
) : Function1<Any, Unit> {
  override fun invoke(p0: Any): Unit {
    when (__kindBits) {
      0 -> {
        val `$focusManager`: FocusManager = `$equalityBits` as FocusManager
        val `$this$KeyboardActions`: KeyboardActionScope = p0 as KeyboardActionScope
        `$focusManager`.clearFocus(false)
      }
      1 -> {
        val `$this$track`: EventBuilder = p0 as EventBuilder
        val `$event`: ScreenTrack = `$equalityBits` as ScreenTrack
        `$this$track`.tokens.nested("Settings").nested("PrivacyPolicy").tokenFor("Tap")
      }
      3 -> {
        val `$this$track`: EventBuilder = p0 as EventBuilder
        val `$videoQuality`: VideoQualityEntity = `$equalityBits` as VideoQualityEntity
        `$this$track`.tokens.nested("VideoQuality").nested("Quality").tokenFor("Tap")
        // Locale.ROOT keeps the reported id stable on devices whose locale changes casing, such as
        // Turkish.
        val `value`: String = `$videoQuality`.name.lowercase(Locale.ROOT)
        `$this$track`.putString("quality_id", `value`)
      }
      4 -> {
        val `it`: Boolean = p0 as Boolean
        val `$currentActivity`: MainActivity = `$equalityBits` as MainActivity
        `$currentActivity`.viewModel.dispatch(TabBarVisibilityChanged(`it`))
      }
      else -> {
        // Every kind not handled above lands here; p0 must be a MessageListBinding.
        val `it`: MessageListBinding = p0 as MessageListBinding
        val fragment: ChallengeMediaListFragment = `$equalityBits` as ChallengeMediaListFragment
        // Detaching the adapter before unregistering the observer means the list no longer holds
        // the adapter once its observer is gone.
        `it`.list.setAdapter(null)
        fragment.listAdapter.unregisterAdapterDataObserver(fragment.dataObserver)
      }
    }
  }
}
