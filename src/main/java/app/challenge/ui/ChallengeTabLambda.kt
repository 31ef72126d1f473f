/*
 * Renders the fragment's payment widget for the captured tag, skipping the group when the changed
 * flags show no change and the composer is skipping.
 */
package app.challenge.ui

import androidx.compose.runtime.Composer
import us.calrivo.app.challenge.android.ChallengeFragment

internal class ChallengeTabLambda(
  private val fragment: ChallengeFragment,
  private val tag: String
) : Function2<Composer, Int, Unit> {

  override fun invoke(composer: Composer, changed: Int) {
    if (changed and 0xb != 0x2 || !composer.skipping) {
      fragment.renderPaymentWidget(
        tag,
        composer,
        0x40
      )
    } else {
      composer.skipToGroupEnd()
    }
  }
}
