/*
 * Routes a single Function1 to focus clearing, two analytics tap events, a tab bar visibility
 * update or list teardown, chosen by kind. Kind 2 has no branch of its own. Like every value other
 * than 0, 1, 3 and 4, it reaches the teardown branch, which casts p0 to MessageListBinding.
 */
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
 * Each instance performs one of several unrelated actions, picked by kind, with
 * captured as that action's captured value.
 */
class SettingsActionLambda(
    private val kind: Int,
    private val captured: Any?,
) : Function1<Any, Unit> {
  override fun invoke(p0: Any): Unit {
    when (kind) {
      0 -> {
        val focusManager: FocusManager = captured as FocusManager
        val keyboardActionScope: KeyboardActionScope = p0 as KeyboardActionScope
        focusManager.clearFocus(false)
      }
      1 -> {
        val event: EventBuilder = p0 as EventBuilder
        val screenTrack: ScreenTrack = captured as ScreenTrack
        event.tokens.nested("Settings").nested("PrivacyPolicy").tokenFor("Tap")
      }
      3 -> {
        val event: EventBuilder = p0 as EventBuilder
        val videoQuality: VideoQualityEntity = captured as VideoQualityEntity
        event.tokens.nested("VideoQuality").nested("Quality").tokenFor("Tap")
        // Lowercasing with Locale.ROOT keeps quality_id independent of the device locale, so the
        // same enum name yields the same string on every device.
        val value: String = videoQuality.name.lowercase(Locale.ROOT)
        event.putString("quality_id", value)
      }
      4 -> {
        val visible: Boolean = p0 as Boolean
        val activity: MainActivity = captured as MainActivity
        // The visibility flag is sent to the activity view model as a TabBarVisibilityChanged
        // action instead of changing any views here.
        activity.viewModel.dispatch(TabBarVisibilityChanged(visible))
      }
      else -> {
        val binding: MessageListBinding = p0 as MessageListBinding
        val fragment: ChallengeMediaListFragment = captured as ChallengeMediaListFragment
        // The list is detached from the adapter first, and then the fragment's data observer is
        // unregistered from that same adapter.
        binding.list.setAdapter(null)
        fragment.listAdapter.unregisterAdapterDataObserver(fragment.dataObserver)
      }
    }
  }
}
