/*
 * One function object class stands in for five composable calls, picking the call by kind and
 * casting the single captured value to the type that call needs. Each branch passes changed with
 * bit 1 set through ChangedFlagsUtil.update and ignores the incoming flags.
 */
package app.avatar

import app.comments.EditBar
import app.challenges.ui.ChallengeInfo
import app.di13.EventHandler
import app.ui2.Header
import app.compose.ChangedFlagsUtil
import app.store.StoreLambda
import app.store.EventChannel
import us.calrivo.challenges.domain.ChallengeItem
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

internal class ComposeActionLambda(val changed: Int, val kind: Int, val captured: Any?) : (Composer, Int) -> Unit {
  override fun invoke(composer: Composer, flags: Int) {
    // kind selects both the composable and the cast: 0 Modifier, 1 ChallengeItem, 2 StoreLambda, 3
    // EventChannel, anything else String; a captured value of the wrong type for its kind fails
    // the cast at invoke time.
    when (kind) {
      0 -> {
        ChargeChallengeStatus(modifier = captured as Modifier, composer, ChangedFlagsUtil.update(changed or 1)); return
      }
      1 -> {
        ChallengeInfo(challenge = captured as ChallengeItem, composer, ChangedFlagsUtil.update(changed or 1)); return
      }
      2 -> {
        // EditBar takes the flags first, so the arguments here are in a different order from the
        // other branches.
        EditBar(flags = ChangedFlagsUtil.update(changed or 1), sendAction = captured as StoreLambda, composer); return
      }
      3 -> {
        EventHandler(eventDispatcher = captured as EventChannel, composer, ChangedFlagsUtil.update(changed or 1)); return
      }
      else -> {
        Header(text = captured as String, composer, ChangedFlagsUtil.update(changed or 1)); return
      }
    }
  }
}
