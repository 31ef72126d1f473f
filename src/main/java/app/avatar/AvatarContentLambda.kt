/*
 * Wraps a ProfileBanner call as a (Composer, Int) function so it can run later with the stored
 * arguments; invoking it ignores the incoming flags and passes changed with its lowest bit set
 * through ChangedFlagsUtil.update.
 */
package app.avatar

import app.store.StoreLambda
import app.compose.ChangedFlagsUtil
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

internal class AvatarContentLambda(
  val modifier: Modifier,
  val avatarUrl: String,
  val size: Float,
  val sendAction: StoreLambda,
  val changed: Int
) : (Composer, Int) -> Unit {
  public override fun invoke(composer: Composer, flags: Int) {
    ProfileBanner(modifier, avatarUrl, size, sendAction, composer, ChangedFlagsUtil.update(changed or 1)); return
  }
}
